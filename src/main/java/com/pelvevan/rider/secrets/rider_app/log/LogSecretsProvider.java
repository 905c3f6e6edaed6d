package com.pelvevan.rider.secrets.rider_app.log;

/**
 * Hands out the secret that encrypts the support log archive. The secret is not part of the
 * sources: it comes from the "rider.log.archive.password" setting (a system property), and is
 * empty when that setting is absent.
 */
public class LogSecretsProvider {

    public static final String PASSWORD_PROPERTY = "rider.log.archive.password";

    public Secrets getSecrets() {
        return new Secrets(System.getProperty(PASSWORD_PROPERTY, ""));
    }

    /**
     * The log archive's secrets.
     */
    public static class Secrets {
        private final String password;

        Secrets(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }
    }
}
