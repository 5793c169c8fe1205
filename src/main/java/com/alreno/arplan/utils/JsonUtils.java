/*
 * Keeps a JSON sync file that holds a RootDataModel (known auth methods, a known email, the
 * cloud-limit and auto-sync flags, and per-project SyncDataModel entries keyed by path), and also
 * saves and loads any object as JSON. Every sync-file method reads the whole file as text and
 * treats empty content as "no file yet". Otherwise it parses the text into a fresh RootDataModel,
 * changes one part and writes the whole model back. The generic save methods and readDataFromFile
 * share one rule: an android Matrix is stored as a JSON array of its nine values.
 */
package com.alreno.arplan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alreno.arplan.archive.structures.SavedData;
import com.alreno.arplan.cloud.auth.AuthMethod;
import com.alreno.arplan.cloud.model.RootDataModel;
import com.alreno.arplan.cloud.model.SyncDataModel;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsonUtils {

    /**
     * Replaces the whole entry list with the given list. On an empty file it builds a new root
     * with no auth methods, an empty email and both flags false, so the file exists afterwards.
     * Other root fields survive because the parsed root is rewritten as it was read.
     */
    public static void putSyncDataModelListToSyncDataFile(String sync_data_file_path, List<SyncDataModel> sync_data_list) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(new RootDataModel(new ArrayList<>(), "", false, false, sync_data_list)));
        } else {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.setData(sync_data_list);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * Reads the stored cloud-limit flag. An empty file reads as false and is not created.
     */
    public static boolean isCloudSizeLimitExceed(String sync_data_file_path) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            return false;
        }
        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.isCloudLimitExceed();
    }

    /**
     * Only updates an existing root. On an empty file nothing is written, so the flag is dropped
     * until another method has created the file.
     */
    public static void setCloudLimitExceed(String sync_data_file_path, boolean cloudLimitExceed) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.setCloudLimitExceed(cloudLimitExceed);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * Drops every entry whose path equals projectPath, not just the first. The file is rewritten
     * even when nothing matched.
     */
    public static void removeSyncDataModel(String sync_data_file_path, String projectPath) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.getData().removeIf(dataModel -> dataModel.getPath().equals(projectPath));
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * Unlike the setters, this creates the root when the file is empty, with the email set and an
     * empty entry list.
     */
    public static void addKnownEmailToSyncFile(String sync_data_file_path, String email) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(new RootDataModel(new ArrayList<>(), email, false, false, new ArrayList<>())));
        } else {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.setKnownEmail(email);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * Clears the email to an empty string rather than null, so readKnownEmail returns "" both
     * after removal and on an empty file.
     */
    public static void removeKnownEmail(String sync_data_file_path) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.setKnownEmail("");
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    public static String readKnownEmail(String sync_data_file_path) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            return "";
        }
        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.getKnownEmail();
    }

    /**
     * Appends without checking whether an equal method is already present, so repeated calls store
     * duplicates.
     */
    public static void addAuthMethodToSyncFile(String sync_data_file_path, AuthMethod method) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            List<AuthMethod> authMethodList = new ArrayList<>();
            authMethodList.add(method);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(new RootDataModel(authMethodList, "", false, false, new ArrayList<>())));
        } else {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.getKnownAuthMethods().add(method);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * List.remove(Object) removes only the first element that AuthMethod's equals matches. Further
     * duplicates stay.
     */
    public static void removeAuthMethod(String sync_data_file_path, AuthMethod method) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.getKnownAuthMethods().remove(method);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * The returned list belongs to a root parsed just for this call, so changing it does not
     * change the file.
     */
    public static List<AuthMethod> readKnownAuthMethodsFromSyncFile(String sync_data_file_path) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            return new ArrayList<>();
        }
        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.getKnownAuthMethods();
    }

    /**
     * Sets the status on every entry whose path matches and rewrites the file even if none
     * matched. An empty file is left untouched.
     */
    public static void updateSyncDataFile(String sync_data_file_path, String projectPath, SyncStatus status) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            for (SyncDataModel dataModel : root.getData()) {
                if (dataModel.getPath().equals(projectPath)) {
                    dataModel.setSyncStatus(status);
                }
            }
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * cloudFile is a path to the sync file, not its JSON. A null path yields a new mutable list,
     * but an empty file yields Collections.emptyList(), which throws on add, so callers must not
     * modify the result in that case.
     */
    public static List<SyncDataModel> convertStringToUploadModelList(String cloudFile) {
        if (cloudFile == null) {
            return new ArrayList<>();
        }
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(cloudFile, false);
        if (content.isEmpty()) {
            return Collections.emptyList();
        }
        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.getData();
    }

    /**
     * Sums the cloud sizes of SYNCED and PENDING entries. Example: SYNCED at 100, PENDING at 50
     * and one entry of another status at 30 gives 150.
     */
    public static long readCloudSize(String cloudFile) {
        if (cloudFile == null) {
            return 0;
        }
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(cloudFile, false);
        if (content.isEmpty()) {
            return 0;
        }

        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.getData().stream()
                .filter(dataModel -> dataModel.getSyncStatus() == SyncStatus.SYNCED || dataModel.getSyncStatus() == SyncStatus.PENDING)
                .mapToLong(SyncDataModel::getCloudSizeInBytes).sum();
    }

    /**
     * Sums every entry whose status is not PENDING, so SYNCED and all other statuses count. With
     * the readCloudSize example (100 SYNCED, 50 PENDING, 30 other) this gives 130.
     */
    public static long readProvisionalCloudSizeInBytes(String cloudFile) {
        if (cloudFile == null) {
            return 0;
        }
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(cloudFile, false);
        if (content.isEmpty()) {
            return 0;
        }

        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.getData().stream()
                .filter(dataModel -> dataModel.getSyncStatus() != SyncStatus.PENDING)
                .mapToLong(SyncDataModel::getCloudSizeInBytes).sum();
    }

    /**
     * A null path and an empty file both read as auto-sync off.
     */
    public static boolean isAutoSyncEnabled(String sync_data_file_path) {
        if (sync_data_file_path == null) {
            return false;
        }
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            return false;
        }
        RootDataModel root = gson.fromJson(content, RootDataModel.class);
        return root.isAutoSyncEnabled();
    }

    /**
     * Like setCloudLimitExceed, this writes nothing while the file is empty.
     */
    public static void setAutoSyncEnabled(String sync_data_file_path, boolean isAutoSyncEnabled) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (!content.isEmpty()) {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            root.setAutoSyncEnabled(isAutoSyncEnabled);
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * Upserts one entry by path. Any existing entries with the same path are removed and a copy is
     * appended, so the updated entry moves to the end of the list.
     */
    public static void saveDataToFile(String sync_data_file_path, SyncDataModel dataModel) {
        Gson gson = new GsonBuilder().create();
        String content = TxtUtils.readStringFromFile(sync_data_file_path, false);
        if (content.isEmpty()) {
            // The JSON round trip keeps only the fields Gson serializes, so the stored entry
            // matches what a later read of the file produces.
            SyncDataModel dataModelCopy = gson.fromJson(gson.toJson(dataModel), SyncDataModel.class);
            ArrayList<SyncDataModel> syncDataModels = new ArrayList<>();
            syncDataModels.add(dataModelCopy);
            content = gson.toJson(new RootDataModel(new ArrayList<>(), "", false, false, syncDataModels));
            // The file was read as empty, so the appended root becomes its whole content.
            TxtUtils.appendStringToFile(sync_data_file_path, content);
        } else {
            RootDataModel root = gson.fromJson(content, RootDataModel.class);
            List<SyncDataModel> dataList = root.getData();
            dataList.removeIf(dataModel_ -> dataModel_.getPath().equals(dataModel.getPath()));
            dataList.add(gson.fromJson(gson.toJson(dataModel), SyncDataModel.class));
            TxtUtils.writeStringToFile(sync_data_file_path, gson.toJson(root));
        }
    }

    /**
     * clazz sets the type Gson serializes by, so passing a supertype writes only the fields of
     * that type.
     */
    public static void saveDataToFile(String path, SavedData data, Class clazz) {
        Gson gson = matrixArrayGson();
        TxtUtils.writeStringToFile(path, gson.toJson(data, clazz));
    }

    public static void saveDataToFile(String path, AdditionalDocumentInfo infoData) {
        Gson gson = matrixArrayGson();
        TxtUtils.writeStringToFile(path, gson.toJson(infoData, infoData.getClass()));
    }

    /**
     * Serializes by the runtime class, so a null object throws NullPointerException from
     * getClass().
     */
    public static void saveDataToFile(String path, Object object){
        Gson gson = matrixArrayGson();
        TxtUtils.writeStringToFile(path, gson.toJson(object, object.getClass()));
    }

    // Writes a Matrix as the JSON array of its 9 values, the form readDataFromFile expects.
    private static Gson matrixArrayGson() {
        // Android's Matrix.getValues fills the 3x3 matrix row by row, so the identity matrix is
        // written as [1,0,0,0,1,0,0,0,1].
        return new GsonBuilder().registerTypeAdapter(android.graphics.Matrix.class,
                (com.google.gson.JsonSerializer<android.graphics.Matrix>) (src, type, ctx) -> {
                    float[] v = new float[9];
                    src.getValues(v);
                    com.google.gson.JsonArray a = new com.google.gson.JsonArray();
                    for (float f : v) a.add(f);
                    return a;
                }).create();
    }

    /**
     * Uses plain Gson without the Matrix adapter, so a Matrix field written here is not the
     * nine-value array that readDataFromFile expects.
     */
    public static String classToGsonString(Object object, Class token){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(object, token);
    }

    /**
     * Chosen over the Object overload when the argument's static type is PlanData. It behaves the
     * same.
     */
    public static String classToGsonString(PlanData plan_data, Class token){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(plan_data, token);
    }

    /**
     * Reads the whole file and parses it as classToken. Each Matrix value must be an array of at
     * least nine numbers, or the deserializer throws.
     */
    public static <T> T readDataFromFile(String path, Class<T> classToken) {
        String content = TxtUtils.readStringFromFile(path, true);
        // A Matrix is stored as the JSON array of its 9 values.
        Gson gson = new com.google.gson.GsonBuilder().registerTypeAdapter(android.graphics.Matrix.class,
                (com.google.gson.JsonDeserializer<android.graphics.Matrix>) (json, type, ctx) -> {
                    com.google.gson.JsonArray a = json.getAsJsonArray();
                    float[] v = new float[9];
                    for (int i = 0; i < 9; i++) v[i] = a.get(i).getAsFloat();
                    android.graphics.Matrix m = new android.graphics.Matrix();
                    m.setValues(v);
                    return m;
                }).create();
        return gson.fromJson(content, classToken);
    }
}
