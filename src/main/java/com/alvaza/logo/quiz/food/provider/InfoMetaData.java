package com.alvaza.logo.quiz.food.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class InfoMetaData {
    public static final String DATABASE_NAME = "questions.db";
    public static final String DATABASE_PATH = "/data/data/com.alvaza.logo.quiz.food/databases/";
    public static final int DATABASE_VERSION = 5;
    public static final String AUTHORITY = "com.alvaza.logo.quiz.food.provider.Info";

    // This class cannot be instantiated
    private InfoMetaData() {}


    
	/**
     * Questions table
     */
    public static final class QuestionsTableMetaData implements BaseColumns {
        // This class cannot be instantiated
        private QuestionsTableMetaData() {}

        public static final String TABLE_NAME = "questions";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of Info.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single Info.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + TABLE_NAME;

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = TABLE_NAME+"."+_ID+" ASC";

        public static final String IMAGE = "image";

        public static final String DIFFICULTY = "difficulty";
        
        public static final String STATUS = "status";
        
        public static final String IMG_URI = "uri_img";
        
        public static final String URI = "uri";
        
        public static final String LEVEL = "level";
    
        
        // Questions joined with their answers and states
        
        public static final Uri ANSWER_URI = Uri.parse("content://" + AUTHORITY + "/questionanswer");
        
    }
    
    /**
     * Answers table
     */
    public static final class AnswersTableMetaData implements BaseColumns {
        // This class cannot be instantiated
        private AnswersTableMetaData() {}

        public static final String TABLE_NAME = "answers";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of Info.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single Info.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + TABLE_NAME;

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = _ID+" ASC";

        public static final String ID_IMAGE = "id_image";

        public static final String NAME = "name";
        
        public static final String TYPE = "type";
    
    }
    
    /**
     * Level table
     */
    public static final class LevelTableMetaData implements BaseColumns {
        // This class cannot be instantiated
        private LevelTableMetaData() {}

        public static final String TABLE_NAME = "levels";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        
        public static final Uri SCORE_URI = Uri.parse("content://" + AUTHORITY + "/levelscore");
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of Info.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single Info.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + TABLE_NAME;

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = _ID+" ASC";

        public static final String NAME = "name";
        
        public static final String SCORE = "score";
        
        public static final String REQ_SCORE = "req_score";
        
        public static final String QUESTIONS = "questions";
    
    }
    
    /**
     * State table
     */
    public static final class StatesTableMetaData implements BaseColumns {
        // This class cannot be instantiated
        private StatesTableMetaData() {}

        public static final String TABLE_NAME = "states";

      
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of Info.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single Info.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + TABLE_NAME;

       
        public static final String STATE = "state";
        
        public static final String ID_QUESTION = "question";
    
    }
}
