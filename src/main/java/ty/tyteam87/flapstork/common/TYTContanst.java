/*
 * Holds the game's shared constants: the sound table and the indices into it, preference keys,
 * layout sizes, colours, digit images, durations, per-object sizes with outline points, and
 * speeds. Classes that implement the interface, such as TYTUtils, read these constants without
 * qualification. Several int groups are positions in arrays declared beside them, so an array's
 * order and its index constants must change together.
 */
package ty.tyteam87.flapstork.common;

import ty.tyteam87.flapstork.R;
import ty.tyteam87.flapstork.model.TYTObjModel;

import ralrizo.tytlib.model.TYTLibMediaModel;

public interface TYTContanst {
    boolean TYT_APP_RELEASE = true;
    /**
     * Each TYT_RAW_* value is the position of its sound in TYT_MEDIA_LIST. For example,
     * TYT_RAW_CRASH = 4 selects the fifth entry, tyt_raw_crash. Inserting or reordering entries
     * there shifts every later index.
     */
    int TYT_RAW_BACKGROUND_HOME = 0;
    int TYT_RAW_BACKGROUND_PLAY = 1;
    int TYT_RAW_BURNING = 2;
    int TYT_RAW_CLICKED = 3;
    int TYT_RAW_CRASH = 4;
    int TYT_RAW_GAME_OVER = 5;
    int TYT_RAW_GET_SCORE = 6;
    int TYT_RAW_LIGHTNING = 7;
    int TYT_RAW_SHOW_SCORE = 8;
    int TYT_RAW_START_GAME = 9;
    int TYT_RAW_STORK_SOUND = 10;
    int TYT_RAW_FALLING = 11;
    int TYT_RAW_NEW_SCORE = 12;

    /**
     * The enum names, through toString(), serve as the preference keys in TYTUtils. Renaming a
     * constant changes its key and loses any value already stored under the old name.
     */
    enum TYT_ENUM_STRING {
        TYT_PRE_APP_IS_DESTROY,
        TYT_PRE_BEST_SCORE
    }

    /**
     * The two background tracks are the only entries that pass true as the second argument and use
     * the BACKGROUND type. The other eleven are ACTION sounds. The thirteen entries line up with
     * TYT_RAW_BACKGROUND_HOME through TYT_RAW_NEW_SCORE.
     */
    TYTLibMediaModel[] TYT_MEDIA_LIST = {new TYTLibMediaModel(R.raw.tyt_raw_background_home, true, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND), new TYTLibMediaModel(R.raw.tyt_raw_background_play_funk_away, true, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND), new TYTLibMediaModel(R.raw.tyt_raw_burning, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_clicked, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_crash, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_game_over, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_get_score, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_lightning, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_show_score, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_start_game, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_stork_sound, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_falling, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION), new TYTLibMediaModel(R.raw.tyt_raw_new_score, false, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION)};

    String TYT_ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    int TYT_SIZE_INTRODUCTION_WIDTH = 241;
    int TYT_SIZE_INTRODUCTION_HEIGHT = 247;
    int TYT_SIZE_AREAS_WIDTH = 650;
    int TYT_SIZE_AREAS_HEIGHT = 91;

    String TYT_COLOR_BACKGROUND_GAME_OVER = "#8fa49d";
    String TYT_COLOR_BACKGROUND_START_GAME = "#c7e8f9";

    int TYT_INPUT_VIEW_HEIGHT = 1163;
    /**
     * TYT_INPUT_VIEW_SCALE, TYT_INPUT_CHAR_LIST and TYT_TEXTVIEW_DRAWABLE_LIST are parallel
     * ten-entry arrays: index i pairs digit character i with its image and its scale value. All
     * three must keep the same length and order.
     */
    int[] TYT_INPUT_VIEW_SCALE = {500, 434, 500, 500, 507, 501, 506, 515, 504, 507};
    char[] TYT_INPUT_CHAR_LIST = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    int[] TYT_TEXTVIEW_DRAWABLE_LIST = {R.drawable.tyt_ic_char_0, R.drawable.tyt_ic_char_1, R.drawable.tyt_ic_char_2, R.drawable.tyt_ic_char_3, R.drawable.tyt_ic_char_4, R.drawable.tyt_ic_char_5, R.drawable.tyt_ic_char_6, R.drawable.tyt_ic_char_7, R.drawable.tyt_ic_char_8, R.drawable.tyt_ic_char_9};


    int TYT_DURATION_TIMER = 10;
    int TYT_DURATION_STORK_FLY_ANIM = 200;

    int TYT_DURATION_STORK_DROP_ANIM = 200;
    int TYT_DURATION_STORK_DIE_END_ANIM = 1000;
    int TYT_DURATION_BAMBOO_CREATER = 300;
    int TYT_DURATION_BAMBOO_CREATER_LOOP = 100;
    int TYT_DURATION_BAMBOO_CREATER_SUB_SPEED = 10;
    int TYT_DURATION_CLOUNDS_CREATER = 2_000;

    /**
     * Each list holds three frames. The stork entry in TYT_OBJ_LIST starts on fly frame 0.
     */
    int[] TYT_DRAWABLE_STORK_FLY = {R.drawable.tyt_ic_stork_fly_0, R.drawable.tyt_ic_stork_fly_1, R.drawable.tyt_ic_stork_fly_2};
    int[] TYT_DRAWABLE_STORK_DROP = {R.drawable.tyt_ic_stork_drop_0, R.drawable.tyt_ic_stork_drop_1, R.drawable.tyt_ic_stork_drop_2};
    // ****************** TYT BASIC *****************
    int TYT_OBJ_STORK = 0;
    /**
     * The TYT_OBJ_* values index TYT_OBJ_LIST in order: 0 stork, 1 lighter, 2 burning, 3 and 4 top
     * and bottom bamboo, 5 to 7 clouds. In each TYTObjModel the X and Y arrays are fractions of
     * width and height. The top bamboo spans Y 0.0 to 0.96 and the bottom one spans 0.04 to 1.0,
     * while the lighter, burning and cloud entries have empty point lists.
     */
    int TYT_OBJ_LIGHTER = 1;
    int TYT_OBJ_BURNING = 2;
    int TYT_OBJ_BAMBOO_TOP = 3;
    int TYT_OBJ_BAMBOO_BOTTOM = 4;
    int TYT_OBJ_CLOUDS_0 = 5;
    int TYT_OBJ_CLOUDS_1 = 6;
    int TYT_OBJ_CLOUDS_2 = 7;
    // ************ END TYT BASIC *******************

    TYTObjModel[] TYT_OBJ_LIST = new TYTObjModel[]{new TYTObjModel(230, 124, 0.15f, R.drawable.tyt_ic_stork_fly_0, new float[]{0.4f, 0.5f, 0.9f, 1.0f, 0.9f, 0.7f, 0.4f}, new float[]{0.1f, 0.3f, 0.0f, 0.5f, 0.9f, 0.5f, 1.0f}), new TYTObjModel(152, 326, 0.3f, R.drawable.tyt_ic_lighter, new float[]{}, new float[]{}),
            new TYTObjModel(137, 229, 0.1f, R.drawable.tyt_ic_burning, new float[]{}, new float[]{}), new TYTObjModel(32, 496, 0.7f, R.drawable.tyt_ic_bamboo, new float[]{0, 1, 1, 0}, new float[]{0.0f, 0.0f, 0.96f, 0.96f}), new TYTObjModel(32, 496, 0.7f, R.drawable.tyt_ic_bamboo, new float[]{0, 1, 1, 0}, new float[]{0.04f, 0.04f, 1.0f, 1.0f}), new TYTObjModel(326, 165, 0.2f, R.drawable.tyt_ic_clouds_0, new float[]{}, new float[]{}), new TYTObjModel(326, 165, 0.3f, R.drawable.tyt_ic_clouds_1, new float[]{}, new float[]{}), new TYTObjModel(326, 165, 0.2f, R.drawable.tyt_ic_clouds_2, new float[]{}, new float[]{})};

    float TYT_SIZE_TEXT_APPEAR = 0.075f;
    float TYT_PART_STORK_START_POINT = 0.20f;
    float TYT_SPEED_OBJ_STORK_DROP = 0.01f;
    float TYT_SPEED_OBJ_STORK_FLY = 0.1f;
    /**
     * Fixed at compile time: 0.1f / 5f = 0.02f.
     */
    float TYT_SPEED_OBJ_STORK_FLY_PER_TIMER = TYT_SPEED_OBJ_STORK_FLY / 5f;
    int TYT_SIZE_BAMBOO_DISTANCES = 8;
    int TYT_SPEED_OBJ_MOVE = 5;
    int TYT_SPEED_STORK_MOVE = 2;
    int TYT_SPEED_BAMBOO_MOVE = 1;
    /**
     * Fixed at compile time: 5 * 10 = 50.
     */
    int TYT_SPEED_CLOUDS_MOVE = TYT_SPEED_OBJ_MOVE * 10;
    /**
     * Every game-over and score animation in TYTUtils runs for this long, in milliseconds as
     * Animation.setDuration takes it.
     */
    int TYT_DURATION_SHOW_SCOREVIEW = 2000;
    int TYT_SHOW_ADS_LOOP = 2;
}
