package com.evvivel.andromeda.ui.invoice.send;

// Ordinal lookup table for switches over SendType.
public final class EstimateProposalSwitchMap {
    /**
     * Sized by the enum's value count and indexed by ordinal, so any SendType constant can be
     * looked up; constants not set below stay 0.
     */
    public static final int[] $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType = new int[SendType.values().length];

    static {
        // ESTIMATE maps to case 1 and PROPOSAL to case 2; any other constant reads 0 and falls to
        // the default branch.
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[SendType.ESTIMATE.ordinal()] = 1;
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[SendType.PROPOSAL.ordinal()] = 2;
    }
}
