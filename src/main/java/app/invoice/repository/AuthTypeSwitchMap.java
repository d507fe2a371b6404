package app.invoice.repository;

import app.auth.model.AuthType;

// Maps each auth type to its case index for switch statements.
public final class AuthTypeSwitchMap {
    /**
     * Indexed by enum ordinal; auth types not listed keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$auth$model$AuthType = new int[AuthType.values().length];

    static {
        // Case numbers start at 1 so that 0 can mean an unlisted constant.
        $SwitchMap$app$auth$model$AuthType[AuthType.Superadmin.ordinal()] = 1;
        $SwitchMap$app$auth$model$AuthType[AuthType.Password.ordinal()] = 2;
        $SwitchMap$app$auth$model$AuthType[AuthType.Refresh.ordinal()] = 3;
        $SwitchMap$app$auth$model$AuthType[AuthType.GoogleAuthCode.ordinal()] = 4;
    }
}
