package uo;

import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.room.utils.ScalableTranslatableView;
import com.alreno.arplan.utils.TxtUtils;
import android.graphics.Matrix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializer;

/**
 * Keeps the frame the user chose on a preview page (the view's matrix and size) as JSON in the
 * temp folder, where the share managers read it back by the path the preview returns.
 */
final class PreviewTransformation {
    private PreviewTransformation() {}

    /** view: the preview view, matrix: its current zoom and pan. */
    static String save(android.view.View view, Matrix matrix) {
        ScalableTranslatableView.ExternalTransformation t = new ScalableTranslatableView.ExternalTransformation(
                new Matrix(matrix), new int[]{view.getWidth(), view.getHeight()});
        String path = Paths.pathToTempExternalTransformationJSON;
        // A Matrix is written as its nine values.
        Gson gson = new GsonBuilder().registerTypeAdapter(Matrix.class, (JsonSerializer<Matrix>) (m, type, ctx) -> {
            float[] values = new float[9];
            m.getValues(values);
            JsonArray array = new JsonArray();
            for (float f : values) array.add(f);
            return array;
        }).create();
        TxtUtils.writeStringToFile(path, gson.toJson(t));
        return path;
    }
}
