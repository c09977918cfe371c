/*
 * Keeps five scores, highest first, in an int array and moves them to and from one RecordStore
 * record as five ints written by DataOutputStream. load reads record 1 whenever the store has a
 * record. submitScore shifts lower entries down to open a place. save writes all five back, adding
 * the record when the store is empty and overwriting record 1 otherwise.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The five best local scores, best first, kept in a RecordStore.
 */
public final class ScoreStore {

    private static final String STORE_NAME = "topscores";
    private final int[] scores = new int[5];

    /** The scores saved before, or five empty places when there are none. */
    public static ScoreStore load() {
        ScoreStore store = new ScoreStore();
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (rs.getNumRecords() > 0) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                    for (int i = 0; i < store.scores.length; i++) {
                        // Any exception while opening or reading is swallowed below, which leaves
                        // zeros in the places not yet read.
                        store.scores[i] = in.readInt();
                    }
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
        return store;
    }

    /** Puts the score in its place; the lowest falls off the end. */
    public void submitScore(int score) {
        for (int i = 0; i < scores.length; i++) {
            // The test is strictly greater, so a tie goes after the equal score: {500, 300, 200,
            // 0, 0} plus 300 gives {500, 300, 300, 200, 0}. A score not above the last place, such
            // as 0 at the start, is dropped.
            if (score > scores[i]) {
                System.arraycopy(scores, i, scores, i + 1, scores.length - i - 1);
                scores[i] = score;
                return;
            }
        }
    }

    public int[] getScores() {
        return scores;
    }

    public void save() throws RecordStoreException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < scores.length; i++) {
            out.writeInt(scores[i]);
        }
        byte[] data = bytes.toByteArray();
        RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            rs.closeRecordStore();
        }
    }
}
