// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the identity is only kept.
package zendesk.core;

public class AnonymousIdentity implements Identity {
    private final String name;
    private final String email;

    private AnonymousIdentity(Builder builder) {
        name = builder.name;
        email = builder.email;
    }

    public static class Builder {
        private String name;
        private String email;

        public Builder withNameIdentifier(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(this);
        }
    }
}
