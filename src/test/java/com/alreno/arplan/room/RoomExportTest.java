package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.pdf.PdfFiles;
import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;
import com.alreno.arplan.pdf.ShadowPdfDocumentWriter;
import com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel;
import com.alreno.arplan.pdf.recyclerview.view_models.PDFSimpleImageItem;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.xwray.groupie.GroupAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The room screen's share action on a saved room (its flat "Flat A", room "Kitchen"): the PDF
 * report, a page reframed in the preview activity, and the custom ZIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocumentWriter.class)
public class RoomExportTest {
    private ShareRoomActivity room;
    private MainActivity main;
    private String[] paths;

    @Before
    public void openRoom() {
        // FileProvider keeps the roots of the first test's files dir in a static cache
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // binds Paths
        String[] paths = RoomProjects.write(main);
        writePhotoAndThreedView(paths[1]);
        this.paths = paths;
        this.main = main;
        room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        idle(2000);   // past the share buttons' click debounce
    }

    /** A photo as ARMainActivity.savePhoto leaves it (Photo/photo1.jpg, its pose in photo1.txt) and a 3D view as the viewer's OK does (ThreeD/<date>.jpg). */
    private static void writePhotoAndThreedView(String room) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF3366AA);
        String photo = room + "Photo/";
        utils.FileUtils.createDirectory(photo);
        String name = utils.FileUtils.uniqueFileName(photo, "photo", "jpg");
        utils.TextFileWriter.write(photo + name + ".txt", com.alreno.arplan.utils.JsonUtils.classToGsonString(
                new com.google.ar.core.PoseJson(com.google.ar.core.Pose.makeTranslation(1f, 1.5f, 1f)), com.google.ar.core.PoseJson.class));
        new utils.SaveBitmapTask(0, shot, photo + name + ".jpg").run();
        String threed = room + "ThreeD/";
        com.alreno.arplan.utils.StorageUtils.makeFolder(threed);
        com.alreno.arplan.utils.StorageUtils.writeImageToStorage(shot, threed + com.alreno.arplan.utils.StorageUtils.createUniqueFileName(threed,
                com.alreno.arplan.archive.ArchiveDataManager.dateCreationFormat.format(new java.util.Date()), "jpg") + ".jpg");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while the export's worker thread works, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle(200);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The chooser the share action starts (other starts, e.g. the start's onboarding, are passed over). */
    static Intent waitForChooser(Activity a) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Share, then one of the two exports; returns its dialog once its pages are made. */
    private Dialog openExport(int button, int content) throws InterruptedException {
        room.findViewById(R.id.room_share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(content) != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Uri shared(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void pdfReportIsWrittenAndShared() throws Exception {
        Dialog pdf = openExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        pdf.findViewById(R.id.share_btn).performClick();
        Intent chooser = waitForChooser(room);
        File out = new File(Paths.pathToPlansPDF + "Flat A.pdf");
        assertTrue(shared(chooser).toString().endsWith("/PDF/Flat%20A.pdf"));
        // title, flat plan, the room's floor plan (areas, volume), unfolded walls, its 3D view and its photo
        List<String> pages = PdfFiles.pages(out);
        assertEquals(6, pages.size());
        assertEquals("3054 x 2159", pages.get(2));
    }

    /** The flat screen's share action, then one of the two exports; returns the screen once its dialog is made. */
    private com.alreno.arplan.flat.ShareFlatActivity openFlatExport(int button, int content) throws InterruptedException {
        com.alreno.arplan.flat.ShareFlatActivity flat = Robolectric.buildActivity(com.alreno.arplan.flat.ShareFlatActivity.class,
                new Intent().setClassName(main, "com.alreno.arplan.flat.ShareFlatActivity").putExtra("Flat path", paths[0])).setup().get();
        idle(2000);
        flat.findViewById(R.id.share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(content) != null && ShadowDialog.getLatestDialog().isShowing());
        return flat;
    }

    @Test
    public void flatZipHoldsItsFiles() throws Exception {
        com.alreno.arplan.flat.ShareFlatActivity flat = openFlatExport(R.id.custom_export_btn, R.id.pdf_preview_container_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        assertTrue(shared(waitForChooser(flat)).toString().endsWith("/Temp/Flat%20A.zip"));
        checkZip(new File(Paths.pathToTemp + "Flat A.zip"));
    }

    @Test
    public void flatPdfReportHasItsContents() throws Exception {
        com.alreno.arplan.flat.ShareFlatActivity flat = openFlatExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        assertTrue(shared(waitForChooser(flat)).toString().endsWith("/PDF/Flat%20A.pdf"));
        // title, contents, flat plan, then the room's floor plan, unfolded walls, 3D view and photo
        assertEquals(7, PdfFiles.pages(new File(Paths.pathToPlansPDF + "Flat A.pdf")).size());
    }

    @Test
    public void previewReframesAPageAndTogglesItsMeasurements() throws Exception {
        Dialog pdf = openExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        RecyclerView list = pdf.findViewById(R.id.pdf_recyclerview);
        GroupAdapter<?> cards = (GroupAdapter<?>) list.getAdapter();
        int at = 0;   // the room's floor plan card
        while (!(cards.getItem(at) instanceof PDFSimpleImageItem) || ((PDFSimpleImageItem) cards.getItem(at)).getType() != PDFSimpleImageItem.TYPE.FLOOR_PLAN) at++;
        PDFSimpleImageItem card = (PDFSimpleImageItem) cards.getItem(at);
        PDFSimpleImageModel page = card.getModel();
        android.graphics.Bitmap before = page.getBmp();
        list.scrollToPosition(at);
        idle(100);
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.edit_btn).performClick();
        idle(100);
        android.widget.ListView menu = listIn(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 1, menu.getAdapter().getItemId(1));   // "select view" (after "show values")

        Intent open = shadowOf(room).getNextStartedActivityForResult().intent;
        RoomFloorplanPreviewActivity preview = Robolectric.buildActivity(RoomFloorplanPreviewActivity.class, open).setup().get();
        boolean shown = preview.floorPlanView.getRoomDrawer().allValuesVisible;
        ((CheckBox) preview.findViewById(R.id.all_values_cb)).setChecked(!shown);
        assertEquals(!shown, preview.floorPlanView.getRoomDrawer().allValuesVisible);
        preview.floorPlanView.getmMatrix().postScale(2f, 2f);   // the user zooms in
        preview.findViewById(R.id.ok_btn).performClick();
        assertTrue(preview.isFinishing());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(!shown, result.getBooleanExtra("floor plan all values key", shown));
        assertTrue(new File(result.getStringExtra("floor plan transformation key")).length() > 0);

        shadowOf(room).receiveResult(open, Activity.RESULT_OK, result);
        idle(500);
        assertNotSame(before, page.getBmp());   // the card's page redrawn in the new frame
    }

    private static android.widget.ListView listIn(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void customZipHoldsEachRoomsFiles() throws Exception {
        Dialog custom = openExport(R.id.custom_export_btn, R.id.pdf_preview_container_ll);
        custom.findViewById(R.id.share_btn).performClick();
        Intent chooser = waitForChooser(room);
        assertTrue(shared(chooser).toString().endsWith("/Temp/Flat%20A.zip"));
        checkZip(new File(Paths.pathToTemp + "Flat A.zip"));
    }

    /** Every entry opens as what its name says; the room's folder has its plan, walls and 3D pages (JPG, DXF), its 3D mesh (OBJ, DAE) and its photo. */
    private static void checkZip(File file) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
                String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1);
                if (e.getName().equals("Kitchen/Floor.dxf")) assertTrue(text.contains("\nTEXT\n"));   // values and legend
                if (e.getName().endsWith(".dxf")) {   // an ASCII DXF: sections, entities, EOF
                    assertTrue(e.getName(), text.contains("SECTION") && text.contains("ENTITIES") && text.trim().endsWith("EOF"));
                    assertTrue(e.getName(), text.contains("\nLINE") || text.contains("\nLWPOLYLINE") || text.contains("\n3DFACE"));
                } else if (e.getName().endsWith(".dae")) {
                    assertEquals("COLLADA", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(zip.getInputStream(e)).getDocumentElement().getTagName());
                } else if (e.getName().endsWith(".obj")) {
                    assertTrue(text.contains("\nv ") && text.contains("\nf "));
                } else if (e.getName().endsWith(".jpg")) {
                    assertTrue(text.startsWith("\u00FF\u00D8"));
                }
            }
        }
        for (String ext : new String[]{".jpg", ".dxf", ".obj", ".dae"})
            assertTrue(names + " " + ext, names.stream().anyMatch(n -> n.startsWith("Kitchen/") && n.endsWith(ext)));
        assertTrue(names.toString(), names.contains("Kitchen/ThreeD.dxf") && names.contains("Kitchen/Photo.jpg"));
    }
}
