/*
 * Turns a layout resource into rows of three ints. read takes in the whole resource as text, one
 * char per byte; load splits it into lines, skips blank and '#' lines, and parses the first three
 * comma-separated fields of each other line. A missing or unreadable resource throws
 * IllegalArgumentException, and a bad number makes parseInt throw NumberFormatException.
 */
package unnamed;

import java.io.InputStream;

/**
 * Reads a track layout shipped with the game: /levels/MODE_LEVEL.txt, one row a line as
 * "type,length,param"; blank lines and lines starting with '#' are skipped.
 */
public final class LevelLoader {

    public static int[][] load(byte mode, byte level) {
        String text = read("/levels/" + mode + "_" + level + ".txt");
        String[] lines = StringUtils.split(text, "\n");
        int count = 0;
        // This is sized for every line, because the skipped ones are known only later; the copy at
        // the end trims it to count rows.
        int[][] rows = new int[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            String[] parts = StringUtils.split(line, ",");
            rows[count++] = new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())};
        }
        int[][] layout = new int[count][];
        System.arraycopy(rows, 0, layout, 0, count);
        return layout;
    }

    private static String read(String path) {
        InputStream in = LevelLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("no layout " + path);
        }
        StringBuffer text = new StringBuffer();
        try {
            int ch;
            while ((ch = in.read()) != -1) {
                // Each byte becomes one char, so only single-byte text such as ASCII reads
                // correctly.
                text.append((char) ch);
            }
            in.close();
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("can not read " + path);
        }
        return text.toString();
    }

    private LevelLoader() {}
}
