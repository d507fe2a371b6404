package com.evvivel.andromeda.ui.invoice.send;

// Ordinal lookup table for switches over SendType.
public final class InvoiceSwitchMap {
    /**
     * Only INVOICE is set, so every other SendType reads 0 here.
     */
    public static final int[] $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType = new int[SendType.values().length];

    static {
        // Reordering the enum is harmless, since the index comes from ordinal() when the class
        // loads.
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[SendType.INVOICE.ordinal()] = 1;
    }
}
