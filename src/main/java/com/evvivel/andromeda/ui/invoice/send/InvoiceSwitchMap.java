package com.evvivel.andromeda.ui.invoice.send;

// Ordinal lookup table for switches over DocumentType.
public final class InvoiceSwitchMap {
    /**
     * Only INVOICE is set, so every other DocumentType reads 0 here.
     */
    public static final int[] $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType = new int[DocumentType.values().length];

    static {
        // Reordering the enum is harmless, since the index comes from ordinal() when the class
        // loads.
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[DocumentType.INVOICE.ordinal()] = 1;
    }
}
