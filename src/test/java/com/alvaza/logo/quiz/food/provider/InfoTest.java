/*
 * Robolectric tests that drive the Info content provider through the test application's
 * ContentResolver. They cover queries by table, by id and by level, the question–answer join, the
 * summed level score, MIME types, inserts, updates, deletes, change notices, refused URIs, and the
 * creation and upgrade of the database file. Before each test the provider's static helper is
 * closed and rebound to the current application. The column helper turns one column of a query
 * into a list of strings, and values builds single-key ContentValues. Every expectation rests on
 * the starting data: two levels, six questions, seven answers and an empty states table.
 */
package com.alvaza.logo.quiz.food.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alvaza.logo.quiz.food.provider.InfoMetaData.AnswersTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.LevelTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.QuestionsTableMetaData;
import com.alvaza.logo.quiz.food.provider.InfoMetaData.StatesTableMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * Projections for the three main tables; each test reads one named column out of them, so that
     * column must be listed here or column() throws.
     */
    private static final String[] QUESTION = {QuestionsTableMetaData._ID, QuestionsTableMetaData.IMAGE,
            QuestionsTableMetaData.STATUS, QuestionsTableMetaData.LEVEL};
    private static final String[] ANSWER = {AnswersTableMetaData._ID, AnswersTableMetaData.NAME};
    private static final String[] LEVEL = {LevelTableMetaData._ID, LevelTableMetaData.NAME, LevelTableMetaData.SCORE};

    /**
     * Set anew before every test; the resolver is what every test below calls through.
     */
    private Application app;
    private ContentResolver resolver;

    @Before
    public void startAsANewProcess() {
        // Info keeps its context and helper in static fields, which outlive a test: bind them to this test's app
        if (Info.mOpenHelper != null) Info.mOpenHelper.close();
        // The first test expects no database file at this point, so each test starts without one
        // and the provider must build it again.
        app = RuntimeEnvironment.getApplication();
        // A throwaway instance is enough to rebind the static fields, because the helper lives in
        // static state rather than in the instance.
        new Info().instantiateHelper(app);
        resolver = app.getContentResolver();
    }

    /** The values of one column, in the order the cursor gives them. */
    private List<String> column(Uri uri, String[] projection, String selection, String[] args, String sort,
            String name) {
        List<String> values = new ArrayList<>();
        // Try-with-resources closes the cursor even when an assertion or lookup throws. An empty
        // result gives an empty list, and a SQL NULL comes back as a null entry, as the states
        // join below expects.
        try (Cursor c = resolver.query(uri, projection, selection, args, sort)) {
            while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        return values;
    }

    private static ContentValues values(String key, Object value) {
        ContentValues v = new ContentValues();
        // Every value is stored as text, so 4 goes in as "4". Callers that need more keys add them
        // with put on the returned object.
        v.put(key, String.valueOf(value));
        return v;
    }

    @Test
    public void firstStartCopiesTheBundledDatabaseAndALaterStartKeepsIt() {
        File file = app.getDatabasePath(InfoMetaData.DATABASE_NAME);
        // The file must be absent before the first query, so its appearance afterwards shows that
        // the query created it.
        assertFalse(file.exists());
        assertEquals(Arrays.asList("Level 1", "Level 2"),
                column(LevelTableMetaData.CONTENT_URI, LEVEL, null, null, null, LevelTableMetaData.NAME));
        assertTrue(file.exists());
        resolver.update(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 1),
                values(LevelTableMetaData.NAME, "changed"), null, null);

        // Registering a fresh provider instance stands for a later start. The renamed level must
        // survive it, so an existing file is kept rather than replaced.
        Robolectric.setupContentProvider(Info.class, InfoMetaData.AUTHORITY);
        assertEquals(Arrays.asList("changed", "Level 2"),
                column(LevelTableMetaData.CONTENT_URI, LEVEL, null, null, null, LevelTableMetaData.NAME));
    }

    @Test
    public void queriesQuestionsAllOfOneLevelAndById() {
        assertEquals(6, column(QuestionsTableMetaData.CONTENT_URI, QUESTION, null, null, null, "_id").size());
        // Filtering on level 2 picks the last three of the six questions, ids 4, 5 and 6.
        assertEquals(Arrays.asList("4", "5", "6"), column(QuestionsTableMetaData.CONTENT_URI, QUESTION,
                QuestionsTableMetaData.LEVEL + " = ?", new String[] {"2"}, null, "_id"));
        assertEquals(Arrays.asList("logo_3"), column(ContentUris.withAppendedId(QuestionsTableMetaData.CONTENT_URI, 3),
                QUESTION, null, null, null, QuestionsTableMetaData.IMAGE));
    }

    @Test
    public void queriesAnswersAllAndById() {
        assertEquals(7, column(AnswersTableMetaData.CONTENT_URI, ANSWER, null, null, null, "_id").size());
        assertEquals(Arrays.asList("Alfa"), column(ContentUris.withAppendedId(AnswersTableMetaData.CONTENT_URI, 7),
                ANSWER, null, null, null, AnswersTableMetaData.NAME));
    }

    @Test
    public void queriesLevelsAllAndById() {
        assertEquals(2, column(LevelTableMetaData.CONTENT_URI, LEVEL, null, null, null, "_id").size());
        assertEquals(Arrays.asList("Level 2"), column(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 2),
                LEVEL, null, null, null, LevelTableMetaData.NAME));
    }

    @Test
    public void joinsQuestionsWithTheirAcceptedAnswersFilteredAndSorted() {
        Uri uri = QuestionsTableMetaData.ANSWER_URI;
        // With a null projection, the join returns its own columns. Level 1 gives one name per
        // question, three rows, although seven answers exist. Sorting qid DESC reverses them to
        // Charlie, Bravo, Alpha.
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"),
                column(uri, null, QuestionsTableMetaData.LEVEL + " = ?", new String[] {"1"}, "qid DESC", "name"));
        // The joined image column is expected to read logo_2.png, while the questions table's
        // IMAGE value for the same row has no suffix.
        assertEquals(Arrays.asList("logo_2.png"),
                column(uri, null, "qid = ?", new String[] {"2"}, "qid", QuestionsTableMetaData.IMG_URI));
    }

    @Test
    public void levelScoreSumsTheLevelsScoresAfterAnUpdate() {
        Uri score = LevelTableMetaData.SCORE_URI;
        // Both levels start at score 0, so the sum is "0". Setting them to 4 and 6 must give 4 + 6
        // = "10".
        assertEquals(Arrays.asList("0"), column(score, null, null, null, null, "totalscore"));
        resolver.update(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 1),
                values(LevelTableMetaData.SCORE, 4), null, null);
        resolver.update(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 2),
                values(LevelTableMetaData.SCORE, 6), null, null);
        assertEquals(Arrays.asList("10"), column(score, null, null, null, null, "totalscore"));
    }

    @Test
    public void typesOfTheTableUris() {
        assertEquals(QuestionsTableMetaData.CONTENT_TYPE, resolver.getType(QuestionsTableMetaData.CONTENT_URI));
        assertEquals(QuestionsTableMetaData.CONTENT_ITEM_TYPE,
                resolver.getType(ContentUris.withAppendedId(QuestionsTableMetaData.CONTENT_URI, 1)));
        assertEquals(AnswersTableMetaData.CONTENT_TYPE, resolver.getType(AnswersTableMetaData.CONTENT_URI));
        assertEquals(AnswersTableMetaData.CONTENT_ITEM_TYPE,
                resolver.getType(ContentUris.withAppendedId(AnswersTableMetaData.CONTENT_URI, 1)));
        assertEquals(LevelTableMetaData.CONTENT_TYPE, resolver.getType(LevelTableMetaData.CONTENT_URI));
        assertEquals(LevelTableMetaData.CONTENT_ITEM_TYPE,
                resolver.getType(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 1)));
    }

    @Test
    public void insertsReturnTheNewRowsUri() {
        Uri question = resolver.insert(QuestionsTableMetaData.CONTENT_URI, values(QuestionsTableMetaData.IMAGE, "logo_7"));
        // Six questions exist, so the new row gets id 7. The returned URI is the table URI with
        // that id appended.
        assertEquals(ContentUris.withAppendedId(QuestionsTableMetaData.CONTENT_URI, 7), question);
        assertEquals(Arrays.asList("logo_7"), column(question, QUESTION, null, null, null, QuestionsTableMetaData.IMAGE));

        ContentValues answer = values(AnswersTableMetaData.ID_IMAGE, 7);
        answer.put(AnswersTableMetaData.NAME, "Golf");
        Uri answerUri = resolver.insert(AnswersTableMetaData.CONTENT_URI, answer);
        // Seven answers exist, so the new answer gets id 8.
        assertEquals(ContentUris.withAppendedId(AnswersTableMetaData.CONTENT_URI, 8), answerUri);
        assertEquals(Arrays.asList("Golf"), column(answerUri, ANSWER, null, null, null, AnswersTableMetaData.NAME));

        ContentValues state = values(StatesTableMetaData.ID_QUESTION, 2);
        state.put(StatesTableMetaData.STATE, 1);
        // The states table starts empty, so its first row gets id 1.
        assertEquals(ContentUris.withAppendedId(StatesTableMetaData.CONTENT_URI, 1),
                resolver.insert(StatesTableMetaData.CONTENT_URI, state));
        // Sorted by qid, the three level-1 questions show a state only for question 2. Questions
        // without a state row still appear, with null in that column.
        assertEquals(Arrays.asList(null, "1", null), column(QuestionsTableMetaData.ANSWER_URI, null,
                QuestionsTableMetaData.LEVEL + " = ?", new String[] {"1"}, "qid", StatesTableMetaData.STATE));
    }

    @Test
    public void updatesAWholeTableWithAWhereAndOneRowById() {
        String[] one = {"1"};
        // Level 1 holds three questions, so three rows change. Adding row 6 by id yields statuses
        // 1,1,1,0,0,1, which leaves 4 and 5 at 0.
        assertEquals(3, resolver.update(QuestionsTableMetaData.CONTENT_URI, values(QuestionsTableMetaData.STATUS, 1),
                QuestionsTableMetaData.LEVEL + " = ?", one));
        assertEquals(1, resolver.update(ContentUris.withAppendedId(QuestionsTableMetaData.CONTENT_URI, 6),
                values(QuestionsTableMetaData.STATUS, 1), null, null));
        assertEquals(Arrays.asList("1", "1", "1", "0", "0", "1"),
                column(QuestionsTableMetaData.CONTENT_URI, QUESTION, null, null, null, QuestionsTableMetaData.STATUS));

        ContentValues name = values(AnswersTableMetaData.NAME, "Alpa");
        // Six of the seven answers have TYPE 1.
        assertEquals(6, resolver.update(AnswersTableMetaData.CONTENT_URI, name, AnswersTableMetaData.TYPE + " = ?", one));
        assertEquals(1, resolver.update(ContentUris.withAppendedId(AnswersTableMetaData.CONTENT_URI, 2), name, null, null));
        assertEquals(2, resolver.update(LevelTableMetaData.CONTENT_URI, values(LevelTableMetaData.SCORE, 3),
                LevelTableMetaData.SCORE + " = ?", new String[] {"0"}));
        // Level 2's score is already 3 here, so a by-id update that also carries a where clause on
        // score 0 matches nothing. The id and the where clause must both hold.
        assertEquals(0, resolver.update(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 2),
                values(LevelTableMetaData.SCORE, 5), LevelTableMetaData.SCORE + " = ?", new String[] {"0"}));
        assertEquals(1, resolver.update(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 2),
                values(LevelTableMetaData.SCORE, 5), null, null));
        resolver.insert(StatesTableMetaData.CONTENT_URI, values(StatesTableMetaData.ID_QUESTION, 4));
        // The state row must be inserted first, since the update counts only rows that match.
        assertEquals(1, resolver.update(StatesTableMetaData.CONTENT_URI, values(StatesTableMetaData.STATE, 2),
                StatesTableMetaData.ID_QUESTION + " = ?", new String[] {"4"}));
    }

    @Test
    public void deletesFromEachTable() {
        // Deleting row 6 by id and then level 2 removes 4 and 5, leaving ids 1 to 3.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(QuestionsTableMetaData.CONTENT_URI, 6), null, null));
        assertEquals(2, resolver.delete(QuestionsTableMetaData.CONTENT_URI,
                QuestionsTableMetaData.LEVEL + " = ?", new String[] {"2"}));
        assertEquals(Arrays.asList("1", "2", "3"),
                column(QuestionsTableMetaData.CONTENT_URI, QUESTION, null, null, null, "_id"));

        assertEquals(1, resolver.delete(ContentUris.withAppendedId(AnswersTableMetaData.CONTENT_URI, 7), null, null));
        // A null where clause deletes every remaining row and still reports the count: six
        // answers, since one was already gone.
        assertEquals(6, resolver.delete(AnswersTableMetaData.CONTENT_URI, null, null));
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(LevelTableMetaData.CONTENT_URI, 2), null, null));
        assertEquals(1, resolver.delete(LevelTableMetaData.CONTENT_URI, null, null));
        resolver.insert(StatesTableMetaData.CONTENT_URI, values(StatesTableMetaData.ID_QUESTION, 1));
        assertEquals(1, resolver.delete(StatesTableMetaData.CONTENT_URI, null, null));
    }

    @Test
    public void observersAreToldOfInsertsUpdatesAndDeletes() {
        List<Uri> changes = new ArrayList<>();
        // The observer watches the states URI and its descendants, so a notice on a single state
        // row's URI reaches it as well. With no Handler, notices are not posted to a looper, so
        // the list can be checked right after the calls.
        resolver.registerContentObserver(StatesTableMetaData.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri state = resolver.insert(StatesTableMetaData.CONTENT_URI, values(StatesTableMetaData.ID_QUESTION, 1));
        resolver.update(StatesTableMetaData.CONTENT_URI, values(StatesTableMetaData.STATE, 1), null, null);
        resolver.delete(StatesTableMetaData.CONTENT_URI, null, null);
        resolver.delete(QuestionsTableMetaData.CONTENT_URI, null, null);
        // The insert reports the new row's URI, while update and delete report the table URI.
        // Deleting questions adds nothing under the states URI, so exactly three notices arrive.
        assertEquals(Arrays.asList(state, StatesTableMetaData.CONTENT_URI, StatesTableMetaData.CONTENT_URI), changes);
    }

    @Test
    public void refusesUnknownUrisLevelInsertsAndRowsSqliteRefuses() {
        Uri unknown = Uri.parse("content://" + InfoMetaData.AUTHORITY + "/unknown");
        // Five operations on an unknown path, plus an insert into levels, which the provider
        // refuses under the same message.
        List<Runnable> calls = Arrays.asList(
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.insert(unknown, new ContentValues()),
                () -> resolver.update(unknown, new ContentValues(), null, null),
                () -> resolver.delete(unknown, null, null),
                () -> resolver.getType(unknown),
                () -> resolver.insert(LevelTableMetaData.CONTENT_URI, values(LevelTableMetaData.NAME, "Level 3")));
        for (Runnable call : calls) {
            try {
                call.run();
                // fail throws AssertionError, which the catch below does not take, so any accepted
                // call fails the test.
                fail("accepted");
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Unknown URI "));
            }
        }
        try {
            // Inserting an answer with _id 1 is refused by SQLite, and the provider reports this
            // as a SQLException naming the table URI.
            resolver.insert(AnswersTableMetaData.CONTENT_URI, values(AnswersTableMetaData._ID, 1));
            fail("accepted");
        } catch (SQLException e) {
            assertEquals("Failed to insert row into " + AnswersTableMetaData.CONTENT_URI, e.getMessage());
        }
    }

    @Test
    public void upgradeReplacesAnOlderDatabaseWithTheBundledOne() {
        File file = app.getDatabasePath(InfoMetaData.DATABASE_NAME);
        // No database has been opened yet in this test, so the databases directory may not exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY, name TEXT, score INTEGER)");
        old.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY, image TEXT)");
        // Three old levels leave the file with the bundled one's size and, once upgraded, its change counter:
        // a connection still open on it would take the copy for the file that it has cached
        for (int i = 0; i < 3; i++) old.execSQL("INSERT INTO levels (name, score) VALUES ('old level', 0)");
        // Writing a version marks the file as an existing database. The test then expects the
        // first query to see the bundled rows, not the old ones.
        old.setVersion(4);
        // Closed before the provider opens the same file, so this connection holds nothing that
        // the provider's open could collide with.
        old.close();

        assertEquals(Arrays.asList("Level 1", "Level 2"),
                column(LevelTableMetaData.CONTENT_URI, LEVEL, null, null, null, LevelTableMetaData.NAME));
        assertEquals(Arrays.asList("logo_1", "logo_2", "logo_3", "logo_4", "logo_5", "logo_6"),
                column(QuestionsTableMetaData.CONTENT_URI, QUESTION, null, null, null, QuestionsTableMetaData.IMAGE));
        // A separate read-only connection reads the version stored in the file itself, independent
        // of the provider's helper.
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(InfoMetaData.DATABASE_VERSION, upgraded.getVersion());
        upgraded.close();
    }
}
