// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the credentials value class, as the app builds it.
package com.datadog.android.core.configuration;

import java.util.Objects;

/** Client token, environment, variant, RUM application id and optional service name. */
public final class Credentials {

    private final String clientToken;
    private final String envName;
    private final String variant;
    private final String rumApplicationId;
    private final String serviceName;

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId) {
        this(clientToken, envName, variant, rumApplicationId, null);
    }

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId,
            String serviceName) {
        this.clientToken = clientToken;
        this.envName = envName;
        this.variant = variant;
        this.rumApplicationId = rumApplicationId;
        this.serviceName = serviceName;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getEnvName() {
        return envName;
    }

    public String getVariant() {
        return variant;
    }

    public String getRumApplicationId() {
        return rumApplicationId;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Credentials)) {
            return false;
        }
        Credentials c = (Credentials) o;
        return Objects.equals(clientToken, c.clientToken) && Objects.equals(envName, c.envName)
                && Objects.equals(variant, c.variant) && Objects.equals(rumApplicationId, c.rumApplicationId)
                && Objects.equals(serviceName, c.serviceName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientToken, envName, variant, rumApplicationId, serviceName);
    }

    /**
     * Leaves out the client token, unlike the SDK's Credentials data class, whose generated
     * toString prints every property.
     */
    @Override
    public String toString() {
        return "Credentials(envName=" + envName + ", variant=" + variant + ", rumApplicationId="
                + rumApplicationId + ", serviceName=" + serviceName + ")";
    }
}
