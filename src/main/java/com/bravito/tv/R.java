package com.bravito.tv;

/**
 * IDs de recursos do app.
 */
public final class R {
    /** R é coleção de constantes; sem instâncias. */
    private R() {
    }

    /** IDs da categoria {@code drawable}. */
    public static final class drawable {
        /** Construtor privado (classe utilitária). */
        private drawable() {
        }

        /** Ícone do app. */
        public static int bdflix_app_icon = 2131034113;

        /** Logotipo. */
        public static int bdflix_logo = 2131034114;

        /** Banner para TV. */
        public static int bdflix_tv_banner = 2131034115;
    }

    /** IDs da categoria {@code string}. */
    public static final class string {
        /** Construtor privado (classe utilitária). */
        private string() {
        }

        /** Nome do aplicativo. */
        public static int app_name = 2131427329;
    }

    /** IDs da categoria {@code style}. */
    public static final class style {
        /** Construtor privado (classe utilitária). */
        private style() {
        }

        /** Tema do app. */
        public static int Theme_BraviToTV = 2131492911;
    }
}
