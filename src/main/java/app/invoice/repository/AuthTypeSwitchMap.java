/*
 * Filled once when the class loads. Code switching on a credential type reads this table instead
 * of the enum ordinal.
 */
package app.invoice.repository;

import app.auth.Credentials.CredentialType;

// Maps each auth type to its case index for switch statements.
public final class AuthTypeSwitchMap {
    /**
     * Sized to the enum. A constant with no entry keeps 0, which no case number uses.
     */
    public static final int[] $SwitchMap$app$auth$model$AuthType = new int[CredentialType.values().length];

    static {
        $SwitchMap$app$auth$model$AuthType[CredentialType.Superadmin.ordinal()] = 1;
        $SwitchMap$app$auth$model$AuthType[CredentialType.Password.ordinal()] = 2;
        $SwitchMap$app$auth$model$AuthType[CredentialType.Refresh.ordinal()] = 3;
        $SwitchMap$app$auth$model$AuthType[CredentialType.GoogleAuthCode.ordinal()] = 4;
    }
}
