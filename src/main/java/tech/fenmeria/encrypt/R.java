package tech.fenmeria.encrypt;

public final class R {

    public static final class string {

        public static final int ah_version_ikencrypt = 0x7f120069;

        public static final int app_name = 0x7f12008e;
    }

}
