package com.brivobex.paperballnew;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon001=0x7f020000;
    }
    public static final class string {
        public static final int game_activity=0x7f030000;
    }
}
