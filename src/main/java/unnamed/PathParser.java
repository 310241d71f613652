package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public class PathParser {
    private String pointData;
    private String commandData;
    private Path parsedPath = null;

    /**
     * pointValues is "x|y|x|y..." in hundredths; commandTokens is a list of command tokens
     * separated by "|".
     */
    public PathParser(String pointValues, String commandTokens) {
        pointData = pointValues;
        commandData = commandTokens;
    }

    /** Build a Path from resolved points and command codes */
    private Path buildPath(PointF[] points, int[] codes) {
        Path result = new Path();

        // Codes: 0 is moveTo, 1 is lineTo, 3 is a cubic through this point and the next two, 129
        // or 161 is a line then close, 131 or 163 is a close. Other codes are ignored. codes
        // needs at least as many entries as there are points; otherwise the exception leaves no
        // path.
        int n = points.length;
        for (int i = 0; i < n; i++) {
            int code = codes[i];

            if (code == 0) {
                result.moveTo(points[i].x, points[i].y);
            } else if (code == 1) {
                result.lineTo(points[i].x, points[i].y);
            } else if (code == 3) {
                if (i + 2 >= n)
                    continue;
                result.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x,
                        points[i + 2].y);
                // Close if next-next code is a close command
                int next = codes[i + 2];
                if (next == 131 || next == 163) {
                    result.close();
                }
            } else if (code == 129 || code == 161) {
                result.lineTo(points[i].x, points[i].y);
                result.close();
            } else if (code == 131 || code == 163) {
                result.close();
            }
        }
        // Always end with a close
        result.close();
        return result;
    }

    private void parse() {
        try {
            // 1. Extract values
            String[] parts = pointData.split("\\|");
            // An odd trailing value is dropped. "150|-25" gives one point, (1.5, -0.25).
            int countOfPoint = parts.length / 2;
            PointF[] points = new PointF[countOfPoint];

            for (int i = 0; i < countOfPoint; i++) {

                float x = Float.parseFloat(parts[i * 2]) / 100.0f;
                float y = Float.parseFloat(parts[i * 2 + 1]) / 100.0f;

                points[i] = new PointF(x, y);
            }

            // 2. Extract codes
            String[] tokens = commandData.split("\\|");
            int totalCount = 0;

            for (String tk : tokens) {
                // A token starting with 'n' is one multi-digit code ("n131" gives 131). Any other
                // token gives one code per digit ("013" gives 0, 1, 3). An empty token throws,
                // leaving no path.
                if (tk.charAt(0) == 'n') {
                    totalCount++;
                } else {
                    totalCount += tk.length();
                }
            }

            int[] codes = new int[totalCount];
            int codeCount = 0;

            for (String tk : tokens) {
                if (tk.charAt(0) == 'n') {
                    codes[codeCount++] = Integer.parseInt(tk.substring(1, tk.length()));
                } else {
                    for (int j = 0; j < tk.length(); j++) {
                        codes[codeCount++] = Integer.parseInt(tk.substring(j, j + 1));
                    }
                }
            }

            // 3. Build path
            parsedPath = buildPath(points, codes);
            // 4. Cleanup
            pointData = null;
            commandData = null;
        } catch (Exception e) {
        }
    }

    public Path getPath() {
        // Parsed lazily. After a failure the inputs are kept, so each call retries and returns
        // null.
        if (parsedPath == null)
            parse();
        return parsedPath;
    }
}
