/*
 * Serves the quiz's questions, answers, levels and states tables from one SQLite file to other
 * components through content URIs, and prepares that file by copying a bundled asset when needed.
 * onCreate builds a DatabaseHelper, which records the context in the static mContext, and then
 * calls createDataBase. That call compares the on-disk file's version with
 * InfoMetaData.DATABASE_VERSION and copies the asset over the file if it is missing or older.
 * After that, query, insert, update and delete each map the URI to a code through sUriMatcher,
 * pick a table or a hand-written SQL string, run it on the shared static mOpenHelper, and notify
 * observers of the URI.
 */
package com.alvaza.logo.quiz.food.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.logo.quiz.food.provider.InfoMetaData.AnswersTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.LevelTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.QuestionsTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.StatesTableMetaData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Besides the single-table URIs, query supports two read-only URIs: a join of questions with
 * answers and states, and a level score total. Neither of these has a MIME type in getType.
 */
public class Info extends ContentProvider {
    
    /**
     * These codes are returned by sUriMatcher.match. Each switch below branches on them, so a new
     * URI needs a new code here, an addURI call and a case in each method that should accept it.
     */
    private static final int INCOMING_QUESTION_COLLECTION_URI_INDICATOR = 1;
    private static final int INCOMING_QUESTION_SINGLE_URI_INDICATOR = 2;
    private static final int INCOMING_ANSWER_COLLECTION_URI_INDICATOR = 3;
    private static final int INCOMING_ANSWER_SINGLE_URI_INDICATOR = 4;
    private static final int INCOMING_LEVEL_COLLECTION_URI_INDICATOR = 5;
    private static final int INCOMING_LEVEL_SINGLE_URI_INDICATOR = 6;
    private static final int INCOMING_QUESTION_CORRECT_ANSWER_INDICATOR = 7;
    private static final int INCOMING_SCORE_INDICATOR = 8;
    private static final int INCOMING_STATE_INDICATOR = 9;
    /**
     * Built once in the static block and shared by all instances. Unregistered URIs match as
     * UriMatcher.NO_MATCH, which falls to the default branches and throws
     * IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher;
    /**
     * Each key maps to itself, so SQLiteQueryBuilder looks up the requested columns here and emits
     * them under their own names.
     */
    private static HashMap<String, String> sInfoDataProjectionMap;
    /**
     * This is static and written by every DatabaseHelper constructor, so the most recently built
     * helper decides which context later queries and notifications use.
     */
    private static Context mContext;
    /**
     * This is static and package-visible, so every provider instance and any caller of
     * instantiateHelper share one helper. Replacing it changes the database that all later calls
     * use.
     */
    static DatabaseHelper mOpenHelper;
             
    static {
        // Columns of all four tables share one map, because query installs the same map whatever
        // table it targets.
        sInfoDataProjectionMap = new HashMap<String, String>();
        sInfoDataProjectionMap.put(QuestionsTableMetaData._ID, QuestionsTableMetaData._ID);
        sInfoDataProjectionMap.put(AnswersTableMetaData._ID, AnswersTableMetaData._ID);
        sInfoDataProjectionMap.put(LevelTableMetaData._ID, LevelTableMetaData._ID);
        sInfoDataProjectionMap.put(QuestionsTableMetaData.IMAGE, QuestionsTableMetaData.IMAGE);
        sInfoDataProjectionMap.put(QuestionsTableMetaData.DIFFICULTY, QuestionsTableMetaData.DIFFICULTY);
        sInfoDataProjectionMap.put(QuestionsTableMetaData.LEVEL, QuestionsTableMetaData.LEVEL);
        sInfoDataProjectionMap.put(QuestionsTableMetaData.STATUS, QuestionsTableMetaData.STATUS);
        sInfoDataProjectionMap.put(AnswersTableMetaData.ID_IMAGE, AnswersTableMetaData.ID_IMAGE);
        sInfoDataProjectionMap.put(AnswersTableMetaData.NAME, AnswersTableMetaData.NAME);
        sInfoDataProjectionMap.put(AnswersTableMetaData.TYPE, AnswersTableMetaData.TYPE);
        sInfoDataProjectionMap.put(LevelTableMetaData.NAME, LevelTableMetaData.NAME);
        sInfoDataProjectionMap.put(LevelTableMetaData.SCORE, LevelTableMetaData.SCORE);
        sInfoDataProjectionMap.put(LevelTableMetaData.REQ_SCORE, LevelTableMetaData.REQ_SCORE);
        sInfoDataProjectionMap.put(LevelTableMetaData.QUESTIONS, LevelTableMetaData.QUESTIONS);
        sInfoDataProjectionMap.put(StatesTableMetaData.STATE, StatesTableMetaData.STATE);
        sInfoDataProjectionMap.put(StatesTableMetaData.ID_QUESTION, StatesTableMetaData.ID_QUESTION);
        

        // The "#" wildcard matches only a numeric segment. That guarantees the id read from
        // getPathSegments().get(1) in the single-row branches is all digits before it is
        // concatenated into SQL.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "questions", INCOMING_QUESTION_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "questions/#", INCOMING_QUESTION_SINGLE_URI_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "answers", INCOMING_ANSWER_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "answers/#", INCOMING_ANSWER_SINGLE_URI_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "levels", INCOMING_LEVEL_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "levels/#", INCOMING_LEVEL_SINGLE_URI_INDICATOR);
        // These last three paths take no id. The questionanswer and levelscore paths are served by
        // raw SQL in query, and states is accepted only by insert, update and delete.
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "questionanswer", INCOMING_QUESTION_CORRECT_ANSWER_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "levelscore", INCOMING_SCORE_INDICATOR);
        sUriMatcher.addURI(InfoMetaData.AUTHORITY, "states", INCOMING_STATE_INDICATOR);   
    }

    /**
     * Opens the database file named by InfoMetaData.DATABASE_NAME at version
     * InfoMetaData.DATABASE_VERSION, and can fill that file from the copy bundled under the assets
     * folder "db/".
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Stores the context in the provider's static mContext as a side effect, and copyDataBase
         * and checkDataBase read it from there.
         */
        DatabaseHelper(Context context) {
            super(context, InfoMetaData.DATABASE_NAME, null, InfoMetaData.DATABASE_VERSION);
            mContext = context;
        }       


        /**
         * This is left empty on purpose, because the tables arrive with the copied file and are
         * not created by SQL.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The schema comes with the bundled database copied from the assets
        }

	    /**
	     * Because onCreate does nothing, an upgrade only lets SQLiteOpenHelper stamp the new
	     * version number; the schema is left as it was.
	     */
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        onCreate(db);
	        // createDataBase replaces an older database with the bundled one once the helper has closed it
	    }
        
	    /**
	     * Call this before the first query. It copies only when checkDataBase reports the file as
	     * absent, unopenable or older than DATABASE_VERSION, so repeated calls at the current
	     * version leave the file untouched.
	     */
	    public void createDataBase() throws IOException{
	    	 
            boolean dbExist = checkDataBase();
 
            if(dbExist){
                    //do nothing - database of this version already exists
            }else{
 
                    //By calling this method an empty database will be created into the default system path
            	   //of your application so we are gonna be able to overwrite that database with our database,
            	   //once it is closed again.
            	this.getReadableDatabase();
            	// Closing releases the helper's open handle before copyDataBase writes over the
            	// same file underneath it.
            	this.close();
 
                    try {
 
                            // A failed copy leaves the database file created by
                            // getReadableDatabase in place, as it was before the copy.
                            this.copyDataBase();
 
                    } catch (IOException e) {
 
                            // The IOException becomes an Error, so it passes through callers that
                            // catch only IOException or Exception, including the catch in the
                            // provider's onCreate.
                            throw new Error("Error copying database");
 
                    }
            }
 
    }
	    
	    /**
	     * Streams the asset "db/" + DATABASE_NAME byte for byte into the path that getDatabasePath
	     * gives. FileOutputStream truncates the target first, so whatever file was there is wholly
	     * replaced.
	     */
	    private void copyDataBase() throws IOException{
	    	//Open your local db as the input stream
	    	InputStream myInput = mContext.getAssets().open("db/" + InfoMetaData.DATABASE_NAME);
 
            // Path to the just created empty db
            String outFileName = mContext.getDatabasePath(InfoMetaData.DATABASE_NAME).getPath();
 
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
 
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, so the loop stops there. Each pass writes
            // only the length bytes actually read; for example, a final read of 300 bytes writes
            // buffer[0..299] and ignores the rest of the 1024-byte buffer.
            while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
            }
 
            //Close the streams
            myOutput.flush();
            // The streams are closed only on this success path; an exception thrown during the
            // copy skips these closes.
            myOutput.close();
            myInput.close();
 
    }
	    
	    /**
	     * Returns true only when the file opens read-only and its stored version is at least
	     * DATABASE_VERSION. For example, a file stamped 4 against version 5 returns false and gets
	     * replaced, while a file stamped 5 is kept.
	     */
	    private boolean checkDataBase(){
	    	 
	        SQLiteDatabase checkDB = null;
	        // This stays 0 when the open fails, and that alone makes the result false.
	        int version = 0;
	 
	        try{
	            String myPath = mContext.getDatabasePath(InfoMetaData.DATABASE_NAME).getPath();
	            // Opening read-only avoids creating the file when it is absent; a missing or
	            // unreadable file throws SQLiteException and leaves checkDB null.
	            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	 
	        }catch(SQLiteException e){
	 
	            //database doesn't exist yet.
	 
	        }
	 
	        if(checkDB != null){
	 
	            // getVersion reads SQLite's user_version, the number SQLiteOpenHelper stamps after
	            // onCreate or onUpgrade.
	            version = checkDB.getVersion();
	            checkDB.close();
	 
	        }
	 
	        // An older version counts as missing, so that createDataBase replaces it
	        return checkDB != null && version >= InfoMetaData.DATABASE_VERSION;
	    }
    }

    /**
     * Swaps the shared helper, and through its constructor the shared context, without running
     * createDataBase, so the file is not checked or copied by this call.
     */
    public void instantiateHelper(Context context) {
        mOpenHelper = new DatabaseHelper(context);
    }

    @Override
    public boolean onCreate() {
    	// A context already stored by an earlier helper is kept; only the first instance falls
    	// back to getContext().
    	if (mContext == null)
    		mContext=  getContext();
    	mOpenHelper = new DatabaseHelper(mContext);
    	try {
			// The copy runs on the thread that creates the provider, so a large asset delays
			// provider start-up.
			mOpenHelper.createDataBase();
		} catch (IOException ex) {
			// This catch handles only IOException. A failed copy arrives as the Error from
			// createDataBase and leaves onCreate uncaught.
			Logger.getLogger(Info.class.getName()).log(Level.SEVERE, null, ex);
		}
    	// Returns true after the log line as well, so the provider counts as started whether or
    	// not the file was prepared.
    	return true;
    }

    
    /**
     * Builder-based branches honour the caller's projection, selection, selectionArgs and
     * sortOrder. The two raw-SQL branches ignore projection, and the score branch ignores
     * selection and sortOrder too.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String orderBy;
        // A non-null value here makes the method skip the builder and run this SQL with
        // selectionArgs as bind values.
        String rawQuery = null;
        
        switch (sUriMatcher.match(uri)) {
            case INCOMING_QUESTION_COLLECTION_URI_INDICATOR:
                qb.setTables(QuestionsTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                orderBy = QuestionsTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_QUESTION_SINGLE_URI_INDICATOR:
                qb.setTables(QuestionsTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                qb.appendWhere(QuestionsTableMetaData._ID + "=" + uri.getPathSegments().get(1));
                orderBy = QuestionsTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_ANSWER_COLLECTION_URI_INDICATOR:
                qb.setTables(AnswersTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                orderBy = AnswersTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_ANSWER_SINGLE_URI_INDICATOR:
                qb.setTables(AnswersTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                qb.appendWhere(AnswersTableMetaData._ID + "=" + uri.getPathSegments().get(1));
                orderBy = AnswersTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_LEVEL_COLLECTION_URI_INDICATOR:
                qb.setTables(LevelTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                orderBy = LevelTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_LEVEL_SINGLE_URI_INDICATOR:
                qb.setTables(LevelTableMetaData.TABLE_NAME);
                qb.setProjectionMap(sInfoDataProjectionMap);
                qb.appendWhere(LevelTableMetaData._ID + "=" + uri.getPathSegments().get(1));
                orderBy = LevelTableMetaData.DEFAULT_SORT_ORDER;
                break;
            case INCOMING_QUESTION_CORRECT_ANSWER_INDICATOR:
                
                // Renames both _id columns to qid and aid, since the joined tables each have one.
                // The inner JOIN yields a row for every answer whose id_image equals a question's
                // _id, and the LEFT JOIN keeps questions that have no states row, with state set
                // to NULL. "WHERE type" keeps only rows whose type value is true in SQLite, that
                // is non-zero. The caller's selection is appended after AND without parentheses:
                // for example "level=?" gives "WHERE type AND level=?". A selection containing OR
                // needs its own parentheses to stay inside the type test.
                rawQuery = "SELECT " +QuestionsTableMetaData.TABLE_NAME + "." +QuestionsTableMetaData._ID+" AS qid" + "," +
                		QuestionsTableMetaData.IMAGE + "," +
                		QuestionsTableMetaData.DIFFICULTY  + "," +
                		AnswersTableMetaData.TABLE_NAME + "." + AnswersTableMetaData._ID + " AS aid" + "," +
                				AnswersTableMetaData.NAME+ "," +
                				AnswersTableMetaData.ID_IMAGE+ "," +
                		QuestionsTableMetaData.STATUS+ "," +
                		StatesTableMetaData.STATE+ "," +
                		QuestionsTableMetaData.TABLE_NAME + "." + QuestionsTableMetaData.IMG_URI + "," +
                				QuestionsTableMetaData.TABLE_NAME + "." + QuestionsTableMetaData.URI +
                		" " +
                		" FROM " +
                		QuestionsTableMetaData.TABLE_NAME +
                		" JOIN "+AnswersTableMetaData.TABLE_NAME +
                		" ON "+QuestionsTableMetaData.TABLE_NAME+"."+QuestionsTableMetaData._ID+"="+AnswersTableMetaData.ID_IMAGE+
                		" LEFT JOIN " + StatesTableMetaData.TABLE_NAME + 
                		" ON "+ QuestionsTableMetaData.TABLE_NAME+"."+QuestionsTableMetaData._ID +" = " + StatesTableMetaData.TABLE_NAME + "." + StatesTableMetaData.ID_QUESTION +
                		" WHERE type" + (!TextUtils.isEmpty(selection) ? " AND " + selection : "") +
                		" ORDER BY " + (!TextUtils.isEmpty(sortOrder) ? sortOrder : QuestionsTableMetaData.DEFAULT_SORT_ORDER);
                        
                
                // This value is never used, because the ORDER BY is already built into rawQuery
                // and finalSortOrder applies only to builder queries.
                orderBy = QuestionsTableMetaData.DEFAULT_SORT_ORDER;
                break;
                
            case INCOMING_SCORE_INDICATOR:
                
                // Yields a single row with one column, totalscore. On an empty levels table
                // SQLite's SUM gives NULL rather than 0.
                rawQuery = "SELECT SUM (" +LevelTableMetaData.SCORE + ") AS totalscore" +
                		" FROM " +
                		LevelTableMetaData.TABLE_NAME;
                
                orderBy = QuestionsTableMetaData.DEFAULT_SORT_ORDER;
                break;    
                
                
            // The states URI also lands here, so states can be written through this provider but
            // not read.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String finalSortOrder;
        // TextUtils.isEmpty treats both null and "" as absent, so either one falls back to the
        // table's DEFAULT_SORT_ORDER.
        if (TextUtils.isEmpty(sortOrder)) {
            finalSortOrder = orderBy;
        } else {
            finalSortOrder = sortOrder;
        }

        // Get the database and run the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c;
        // Both paths run on the read-only connection the helper opens, which shares the file with
        // the writable one used by insert, update and delete.
        if(rawQuery == null)
        	c = qb.query(db, projection, selection, selectionArgs, null, null, finalSortOrder);
        else
        	c = db.rawQuery(rawQuery, selectionArgs);
        

        // Tells the Cursor what URI to watch, so it knows when its source data changes
        c.setNotificationUri(mContext.getContentResolver(), uri);
        
        // The cursor watches the requested URI and its descendants. A cursor from questionanswer
        // is therefore not notified by writes to questions, answers or states, which notify their
        // own URIs.
        return c;
    }

    /**
     * Only the six table URIs have a MIME type. The questionanswer, levelscore and states paths
     * fall to the default branch.
     */
    @Override
    public String getType(Uri uri) {
        switch(sUriMatcher.match(uri)) {


            case INCOMING_QUESTION_COLLECTION_URI_INDICATOR:
                return QuestionsTableMetaData.CONTENT_TYPE;
            case INCOMING_QUESTION_SINGLE_URI_INDICATOR:
                return QuestionsTableMetaData.CONTENT_ITEM_TYPE;
            case INCOMING_ANSWER_COLLECTION_URI_INDICATOR:
                return AnswersTableMetaData.CONTENT_TYPE;
            case INCOMING_ANSWER_SINGLE_URI_INDICATOR:
                return AnswersTableMetaData.CONTENT_ITEM_TYPE;
            case INCOMING_LEVEL_COLLECTION_URI_INDICATOR:
                return LevelTableMetaData.CONTENT_TYPE;
            case INCOMING_LEVEL_SINGLE_URI_INDICATOR:
                return LevelTableMetaData.CONTENT_ITEM_TYPE;
            

            // Throwing here, instead of returning null, makes ContentResolver.getType fail for the
            // three paths with no entry above.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Accepts the answers, questions and states URIs, with or without an id. The id in a
     * single-row URI is ignored, because the row takes whatever id SQLite assigns.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the requested uri
        if (sUriMatcher.match(uri) != INCOMING_ANSWER_COLLECTION_URI_INDICATOR &&
        		sUriMatcher.match(uri) != INCOMING_ANSWER_SINGLE_URI_INDICATOR &&
        		sUriMatcher.match(uri) != INCOMING_QUESTION_COLLECTION_URI_INDICATOR &&
        		sUriMatcher.match(uri) != INCOMING_QUESTION_SINGLE_URI_INDICATOR &&
        		sUriMatcher.match(uri) != INCOMING_STATE_INDICATOR) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // These stay empty and null only for URIs that pass the check above without matching a
        // branch below, and every accepted code has a branch.
        String TABLE_NAME = "";
        String NULL_COL_HACK = "";
        Uri cu = null;
        
        // The level branches cannot be reached, because the check above throws for both level
        // codes first.
        if(sUriMatcher.match(uri) == INCOMING_LEVEL_COLLECTION_URI_INDICATOR){
        	TABLE_NAME = LevelTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = LevelTableMetaData._ID;
        	cu = LevelTableMetaData.CONTENT_URI;
        }
        
        if(sUriMatcher.match(uri) == INCOMING_ANSWER_COLLECTION_URI_INDICATOR){
        	TABLE_NAME = AnswersTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = AnswersTableMetaData._ID;
        	cu = AnswersTableMetaData.CONTENT_URI;
        }
        
        if(sUriMatcher.match(uri) == INCOMING_QUESTION_COLLECTION_URI_INDICATOR){
        	TABLE_NAME = QuestionsTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = QuestionsTableMetaData._ID;
        	cu = QuestionsTableMetaData.CONTENT_URI;
        }
        
    	if(sUriMatcher.match(uri) == INCOMING_LEVEL_SINGLE_URI_INDICATOR){
        	TABLE_NAME = LevelTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = LevelTableMetaData._ID;
        	cu = LevelTableMetaData.CONTENT_URI;
        }
        
        if(sUriMatcher.match(uri) == INCOMING_ANSWER_SINGLE_URI_INDICATOR){
        	TABLE_NAME = AnswersTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = AnswersTableMetaData._ID;
        	cu = AnswersTableMetaData.CONTENT_URI;
        }
        
        if(sUriMatcher.match(uri) == INCOMING_QUESTION_SINGLE_URI_INDICATOR){
        	TABLE_NAME = QuestionsTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = QuestionsTableMetaData._ID;
        	cu = QuestionsTableMetaData.CONTENT_URI;
        }
        
        // States rows are inserted by name but are still keyed by the _id that BaseColumns
        // supplies, so the returned URI is CONTENT_URI plus that _id.
        if(sUriMatcher.match(uri) == INCOMING_STATE_INDICATOR){
        	TABLE_NAME = StatesTableMetaData.TABLE_NAME;
        	NULL_COL_HACK = StatesTableMetaData._ID;
        	cu = StatesTableMetaData.CONTENT_URI;
        }
        

        

        ContentValues values;
        // Copying keeps the caller's ContentValues unchanged. With null or empty values,
        // NULL_COL_HACK lets SQLiteDatabase.insert write a row with that column set to NULL
        // instead of issuing an empty INSERT.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

       

        // Insert the values into the table and get the row ID of the new row

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert reports a failure, such as a constraint violation, by returning -1
        // rather than throwing.
        long rowId = db.insert(TABLE_NAME, NULL_COL_HACK, values);

        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(cu, rowId);
            mContext.getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }

        // Reached when insert returned -1, so a failed insert surfaces to the caller as an
        // exception and never as a null Uri.
        throw new SQLException("Failed to insert row into " + uri);
    }

        
   

    /**
     * Single-row URIs combine the id with any caller filter, so both must hold. Collection URIs
     * pass the caller's filter straight through, and a null where deletes every row of the table.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count;

        switch (sUriMatcher.match(uri)) {
            case INCOMING_QUESTION_COLLECTION_URI_INDICATOR:
                count = db.delete(QuestionsTableMetaData.TABLE_NAME, where, whereArgs);
                break;
            case INCOMING_QUESTION_SINGLE_URI_INDICATOR:
               // For answers/9 with where "type=?" the clause becomes "_id=9 AND (type=?)". The
               // parentheses keep an OR inside the caller's filter from escaping the id test.
               String questionId = uri.getPathSegments().get(1);
               count = db.delete(QuestionsTableMetaData.TABLE_NAME,
                       QuestionsTableMetaData._ID + "=" + questionId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
               break;
            case INCOMING_ANSWER_COLLECTION_URI_INDICATOR:
                count = db.delete(AnswersTableMetaData.TABLE_NAME, where, whereArgs);
                break;
            case INCOMING_ANSWER_SINGLE_URI_INDICATOR:
               String answerId = uri.getPathSegments().get(1);
               count = db.delete(AnswersTableMetaData.TABLE_NAME,
                       AnswersTableMetaData._ID + "=" + answerId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
               break;
            case INCOMING_LEVEL_COLLECTION_URI_INDICATOR:
                count = db.delete(LevelTableMetaData.TABLE_NAME, where, whereArgs);
                break;
                
            case INCOMING_LEVEL_SINGLE_URI_INDICATOR:
               String levelId = uri.getPathSegments().get(1);
               count = db.delete(LevelTableMetaData.TABLE_NAME,
                       LevelTableMetaData._ID + "=" + levelId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
               break;
            case INCOMING_STATE_INDICATOR:
                // There is no single-row states URI, so states rows are chosen only through where
                // and whereArgs.
                count = db.delete(StatesTableMetaData.TABLE_NAME, where, whereArgs);
                break;	
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }


        // This notifies even when count is 0, so observers may re-query after a delete that
        // changed nothing.
        mContext.getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Follows the same URI rules and where-combining as delete. The values are passed unchanged to
     * SQLiteDatabase.update, which returns the number of changed rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count;

        switch (sUriMatcher.match(uri)) {
            case INCOMING_QUESTION_COLLECTION_URI_INDICATOR:
                count = db.update(
                    QuestionsTableMetaData.TABLE_NAME, values, where, whereArgs
                );
                break;
            case INCOMING_QUESTION_SINGLE_URI_INDICATOR:
                String questionId = uri.getPathSegments().get(1);
                // For levels/3 with a null where the clause is just "_id=3", so at most one row is
                // updated.
                count = db.update(QuestionsTableMetaData.TABLE_NAME, values,
                        QuestionsTableMetaData._ID + "=" + questionId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case INCOMING_ANSWER_COLLECTION_URI_INDICATOR:
                count = db.update(
                    AnswersTableMetaData.TABLE_NAME, values, where, whereArgs
                );
                break;
            case INCOMING_ANSWER_SINGLE_URI_INDICATOR:
                String answerId = uri.getPathSegments().get(1);
                count = db.update(AnswersTableMetaData.TABLE_NAME, values,
                        AnswersTableMetaData._ID + "=" + answerId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case INCOMING_LEVEL_COLLECTION_URI_INDICATOR:
                count = db.update(
                    LevelTableMetaData.TABLE_NAME, values, where, whereArgs
                );
                break;
                
            case INCOMING_LEVEL_SINGLE_URI_INDICATOR:
                String levelId = uri.getPathSegments().get(1);
                count = db.update(LevelTableMetaData.TABLE_NAME, values,
                        LevelTableMetaData._ID + "=" + levelId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
                
            case INCOMING_STATE_INDICATOR:
                count = db.update(
                	StatesTableMetaData.TABLE_NAME, values, where, whereArgs
                );
                break;
                
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The notified URI is the one passed in, so an update through questions/7 reaches cursors
        // watching that row or the questions URI. Cursors from questionanswer or levelscore are
        // not notified.
        mContext.getContentResolver().notifyChange(uri, null);

        return count;
    }
       
   
}
