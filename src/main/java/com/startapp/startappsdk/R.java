package com.startapp.startappsdk;

public final class R {

    /**
     * Avoid instantiating R class
     */
    private R() {
    }


    /**
     * Inner class containing drawable resources
     */
    public static final class drawable {

        public static int io_start_info = 2131231187;

        /**
         * Avoid instantiating R.drawable class
         */
        private drawable() {
        }
    }


    /**
     * Inner class containing id resources
     */
    public static final class id {
        public static int io_start_banner_description = 2131427928;
        public static int io_start_banner_download = 2131427929;
        public static int io_start_banner_photo = 2131427930;
        public static int io_start_banner_rating = 2131427931;
        public static int io_start_banner_title = 2131427932;
        public static int io_start_fullscreen_info = 2131427933;
        public static int io_start_fullscreen_main = 2131427934;
        public static int io_start_list3d_close = 2131427935;
        public static int io_start_list3d_description = 2131427936;
        public static int io_start_list3d_download = 2131427937;
        public static int io_start_list3d_photo = 2131427938;
        public static int io_start_list3d_rating = 2131427939;
        public static int io_start_list3d_title = 2131427940;
        public static int io_start_navigation_bar = 2131427941;
        public static int io_start_navigation_bar_back = 2131427942;
        public static int io_start_navigation_bar_close = 2131427943;
        public static int io_start_navigation_bar_external = 2131427944;
        public static int io_start_navigation_bar_forward = 2131427945;
        public static int io_start_navigation_bar_progress = 2131427946;
        public static int io_start_navigation_bar_title = 2131427947;
        public static int io_start_navigation_bar_title_url = 2131427948;
        public static int io_start_video_main = 2131427949;
        public static int io_start_video_view = 2131427950;

        /**
         * Avoid instantiating R.id class
         */
        private id() {
        }
    }
}
