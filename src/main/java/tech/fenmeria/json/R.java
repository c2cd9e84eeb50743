package tech.fenmeria.json;

public final class R {

    public static final class string {

        public static final int ah_version_ikjson = 0x7f12006c;

        public static final int app_name = 0x7f12008e;
    }

}
