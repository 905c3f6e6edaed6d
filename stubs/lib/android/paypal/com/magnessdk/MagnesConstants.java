// Stand-in for the device-data SDK's constants (Magnes, bundled with Braintree; the jar served holds them
// only under minified names): the HTTP settings, methods and statuses that the tree's network/base
// requests use, with the values of the served jar.
package lib.android.paypal.com.magnessdk;

public final class MagnesConstants {
    private MagnesConstants() {
    }

    public static final class Http {
        private Http() {
        }

        public enum Setting {
            HTTP_CONNECT_TIMEOUT(60000), HTTP_READ_TIMEOUT(60000), READ_BYTE(1024);

            private final int value;

            Setting(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public enum Method {
            POST, GET
        }

        public enum Status {
            HTTP_STATUS_FAILED(-1), HTTP_STATUS_200(200);

            private final int value;

            Status(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
