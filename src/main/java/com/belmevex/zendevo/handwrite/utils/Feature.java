/*
 * Turns handwritten strokes into a fixed-size feature tensor. getData flattens the inks into [x,
 * y, strokeIndex] points in the Strokes field and sets tDist from the drawing's size;
 * representationForRecognition then thins, centres and scales those points and encodes consecutive
 * pairs as six-value rows. Strokes and tDist are shared state, so that pipeline relies on getData
 * having run first.
 */
package com.belmevex.zendevo.handwrite.utils;

import com.belmevex.zendevo.handwrite.Ink;
import com.belmevex.zendevo.handwrite.PointXY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class Feature {
    private final static int ROW_MATRIX = 6;
    private final static int COL_MATRIX = 200;

    /**
     * Cosine threshold for the turn test: a point is kept only if the path bends there by at least
     * about 14 degrees.
     */
    private final static double tCos = 0.97;

    private List<float[]> Strokes = new ArrayList<>();

    private double tDist = 0;


    public float[][][] getData(List<Ink> listInks) {
        Strokes.clear();
        float[] temp;

        for (int i = 0; i < listInks.size(); i++) {
            for (int j = 0; j < listInks.get(i).getPoints().size(); j++) {
                PointXY point = listInks.get(i).getPoints().get(j);
                temp = new float[3];

                temp[0] = point.getX();
                temp[1] = point.getY();
                temp[2] = (float) i;

                Strokes.add(temp);
            }
        }

        List<Float> listX = new ArrayList<>();
        List<Float> listY = new ArrayList<>();

        for (int i = 0; i < Strokes.size(); i++) {
            listX.add(Strokes.get(i)[0]);
            listY.add(Strokes.get(i)[1]);
        }

        // With no points at all, Collections.max throws; the pipeline still runs, yields an
        // all-zero tensor, and tDist keeps its previous value.
        float lengthPath = 0;

        try {
            lengthPath = Math.max((float) Collections.max(listX) - (float) Collections.min(listX),
                    (float) Collections.max(listY) - (float) Collections.min(listY));
        } catch (NoSuchElementException e) {
            return representationForRecognition();
        }
        // tDist is compared against squared distances, so it is the square of 10% of the larger
        // bounding-box side; a drawing 200 units wide gives 20 squared, 400.
        tDist = Math.pow(0.1 * lengthPath, 2);

        return representationForRecognition();
    }

    private void removingRedundantPoints() {
        if (Strokes.isEmpty()) {
            return;
        }

        List<float[]> temp = new ArrayList<>();
        int SeqNum = 0;

        // Keep stroke boundaries and points far enough from the last kept one
        for (int i = 0; i < Strokes.size() - 1; i++) {
            // SeqNum is the index of the next stroke whose first point has not yet been seen, so
            // this branch keeps each stroke's first point and the next branch keeps its last.
            if (SeqNum == Strokes.get(i)[2]) {
                temp.add(Strokes.get(i));
                SeqNum++;
            } else if (SeqNum == Strokes.get(i + 1)[2]) {
                temp.add(Strokes.get(i));
            } else if (distance(Strokes.get(i), temp.get(temp.size() - 1)) >= tDist) {
                temp.add(Strokes.get(i));
            }
        }
        // The loop stops one short because it peeks at i + 1, so the final point is appended here.
        temp.add(Strokes.get(Strokes.size() - 1));
        Strokes = temp;

        // Keep stroke boundaries and points where the direction changes enough
        temp = new ArrayList<>();
        SeqNum = 0;
        for (int i = 0; i < Strokes.size() - 1; i++) {
            if (SeqNum == Strokes.get(i)[2]) {
                temp.add(Strokes.get(i));
                SeqNum++;
            } else if (SeqNum == Strokes.get(i + 1)[2]) {
                temp.add(Strokes.get(i));
            } else if (cosine(temp.get(temp.size() - 1), Strokes.get(i), Strokes.get(i + 1)) <= tCos) {
                temp.add(Strokes.get(i));
            }
        }
        temp.add(Strokes.get(Strokes.size() - 1));

        Strokes = temp;
    }

    private double distance(float[] p1, float[] p2) {
        // Squared Euclidean distance plus 1, so even coincident points give a weight of at least
        // 1.
        return Math.pow(p1[0] - p2[0], 2) + Math.pow(p1[1] - p2[1], 2) + 1;
    }

    private float[] segmentMoment(float[] start_point, float[] end_point) {
        // The segment weight is distance(), and m0 times the endpoint sum equals that weight times
        // the segment midpoint.
        float m0 = (float) (distance(start_point, end_point) / 2);
        float m1_x = m0 * (start_point[0] + end_point[0]);
        float m1_y = m0 * (start_point[1] + end_point[1]);

        return new float[]{m1_x, m1_y, 2 * m0};
    }

    private float[] centroid() {
        // Starting the total weight at 1 keeps the division defined, so a single point yields (0,
        // 0). For (0,0) to (2,0) the weight is 5 and the x moment 5, giving centroid x 5/6.
        float m0 = 1, temp_x = 0, temp_y = 0;
        float[] temp;

        for (int i = 0; i < Strokes.size() - 1; i++) {
            temp = segmentMoment(Strokes.get(i), Strokes.get(i + 1));
            m0 += temp[2];
            temp_x += temp[0];
            temp_y += temp[1];
        }

        return new float[]{temp_x / m0, temp_y / m0};
    }

    private float segmentSpreadX(float[] start_point, float[] end_point, float Cx) {
        return (float) (distance(start_point, end_point) *
                (Math.pow((start_point[0] - Cx), 2) + Math.pow((end_point[0] - Cx), 2) +
                        (start_point[0] - Cx) * (end_point[0] - Cx)) / 3);
    }

    /**
     * The per-segment term (a² + ab + b²)/3 is never negative and both sums start at 1, so the
     * spread is always positive and normalize never divides by zero.
     */
    private float deltaX(float Cx) {
        float m2 = 1, m0 = 1;

        for (int i = 0; i < Strokes.size() - 1; i++) {
            m2 += segmentSpreadX(Strokes.get(i), Strokes.get(i + 1), Cx);
            m0 += distance(Strokes.get(i), Strokes.get(i + 1));
        }

        return (float) Math.sqrt(m2 / m0);
    }

    private void normalize() {
        float[] Centroid = centroid();
        float mdSpread = deltaX(Centroid[0]);

        for (int i = 0; i < Strokes.size(); i++) {
            Strokes.get(i)[0] = (Strokes.get(i)[0] - Centroid[0]) / mdSpread;
            Strokes.get(i)[1] = (Strokes.get(i)[1] - Centroid[1]) / mdSpread;
        }
    }

    private double cosine(float[] p1, float[] p2, float[] p3) {
        float dot = (p3[0] - p2[0]) * (p2[0] - p1[0]) + (p3[1] - p2[1]) * (p2[1] - p1[1]);

        float lengthA = (float) Math.sqrt(Math.pow((p2[0] - p1[0]), 2) + Math.pow((p2[1] - p1[1]), 2));
        float lengthB = (float) Math.sqrt(Math.pow((p3[0] - p2[0]), 2) + Math.pow((p3[1] - p2[1]), 2));

        float divide = lengthA * lengthB;
        if (divide == 0) {
            return 2;
        } else {
            return dot / divide;
        }
    }

    public float[][][] representationForRecognition() {
        float[][][] temp = new float[1][COL_MATRIX][ROW_MATRIX];
        //Remove redundant points
        removingRedundantPoints();

        //Coordinates normalization
        normalize();

        if (Strokes.size() - 1 < COL_MATRIX) {
            for (int j = 0; j < Strokes.size() - 1; j++) {
                temp[0][j] = representation(Strokes.get(j), Strokes.get(j + 1));
            }
        } else {
            // With more than 200 segments only the last 200 are encoded; with fewer, the remaining
            // rows stay zero.
            int offset = (Strokes.size() - 1) - COL_MATRIX;
            for (int j = 0; j < COL_MATRIX; j++) {
                temp[0][j] = representation(Strokes.get(j + offset), Strokes.get(j + offset + 1));
            }
        }

        return temp;
    }

    private float[] representation(float[] p1, float[] p2) {
        float[] p = new float[6];
        p[0] = p1[0];
        p[1] = p1[1];
        p[2] = p2[0] - p1[0];
        p[3] = p2[1] - p1[1];
        // The last two values flag a pen lift: [0, 1] within a stroke, [1, 0] when the pair spans
        // two strokes.
        p[4] = (p2[2] == p1[2]) ? 0 : 1;
        p[5] = (p2[2] == p1[2]) ? 1 : 0;

        return p;
    }
}
