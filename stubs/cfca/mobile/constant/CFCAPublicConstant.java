/*
 * Stand-in for the certificate SDK's constants (cfca.mobile). Only the enums the payment SDK passes to
 * SCAP and reads back from a CFCACertificate.
 */
package cfca.mobile.constant;

public class CFCAPublicConstant {

    public enum HASH_TYPE {
        HASH_SHA1, HASH_SHA256, HASH_SM3
    }

    public enum SIGN_FORMAT {
        SIGN_PKCS1, SIGN_PKCS7
    }

    public enum CERT_TYPE {
        SM2_CERT(1), RSA_CERT(2);

        private final int code;

        CERT_TYPE(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public enum CERT_SYS {
        SINGLE_CERT, DUAL_CERT
    }

    public enum KEY_USAGE {
        SIGN(1), ENCRYPT(2), SIGN_AND_ENCRYPT(3);

        private final int code;

        KEY_USAGE(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }
}
