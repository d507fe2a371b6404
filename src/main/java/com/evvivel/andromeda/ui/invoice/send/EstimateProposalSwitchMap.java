package com.evvivel.andromeda.ui.invoice.send;

// Ordinal lookup table for switches over DocumentType.
public final class EstimateProposalSwitchMap {
    /**
     * Sized by the enum's value count and indexed by ordinal, so any DocumentType constant can be
     * looked up; constants not set below stay 0.
     */
    public static final int[] $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType = new int[DocumentType.values().length];

    static {
        // ESTIMATE maps to case 1 and PROPOSAL to case 2; any other constant reads 0 and falls to
        // the default branch.
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[DocumentType.ESTIMATE.ordinal()] = 1;
        $SwitchMap$com$evvivel$andromeda$ui$invoice$send$DocumentType[DocumentType.PROPOSAL.ordinal()] = 2;
    }
}
