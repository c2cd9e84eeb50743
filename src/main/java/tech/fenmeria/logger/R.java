package tech.fenmeria.logger;

public final class R {

    public static final class string {

        public static final int ah_version_iklogger = 0x7f12006e;

        public static final int app_name = 0x7f12008e;
    }

}
