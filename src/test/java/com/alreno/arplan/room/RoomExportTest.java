package com.alreno.arplan.room;

import static org.junit.Assert.assertArrayEquals;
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
import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;
import com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel;
import com.alreno.arplan.pdf.recyclerview.view_models.PDFSimpleImageItem;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.utils.TasksUtils;
import com.xwray.groupie.GroupAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        try (PDDocument doc = Loader.loadPDF(out)) {
            assertEquals(6, doc.getNumberOfPages());
            PDFRenderer pages = new PDFRenderer(doc);
            assertTrue(ink(pages.renderImage(0), 0, 950, 3054, 1250) > 5000);   // the title page's name and date
            BufferedImage plan = pages.renderImage(2);
            assertEquals(3054, plan.getWidth());
            assertTrue(ink(plan, 0, 0, 1500, 160) > 2000);        // the room's name in the title bar
            assertTrue(ink(plan, 660, 180, 2400, 460) > 5000);    // its areas, perimeter, volume, height
            assertTrue(ink(plan, 40, 500, 3014, 2119) > 50000);   // the plan: walls and lengths
            assertTrue((plan.getRGB(1527, 1300) & 0xFFFFFF) != 0xFFFFFF);   // the room's floor filled
        }
    }

    /** The 3D viewer a share dialog opened: its OK takes a screenshot, handed back to the room screen. */
    private void takeThreedView() {
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(room).getNextStartedActivityForResult();
        com.alreno.arplan.room.threed.ThreedPreviewActivity viewer = Robolectric.buildActivity(com.alreno.arplan.room.threed.ThreedPreviewActivity.class, open.intent).setup().get();
        idle(100);
        viewer.findViewById(R.id.ok_btn).performClick();
        idle(100);
        shadowOf(room).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
    }

    /** Dark pixels in a rectangle of a rendered page. */
    static int ink(BufferedImage page, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) {
                int c = page.getRGB(x, y);
                if ((c >> 16 & 255) + (c >> 8 & 255) + (c & 255) < 384) n++;
            }
        return n;
    }

    /** The PDF dialog's "add 3D view" card opens the room's 3D viewer; its screenshot becomes a page of the report. */
    @Test
    public void pdfGetsA3DViewTakenInTheViewer() throws Exception {
        Dialog pdf = openExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        RecyclerView list = pdf.findViewById(R.id.pdf_recyclerview);
        GroupAdapter<?> cards = (GroupAdapter<?>) list.getAdapter();
        int at = cards.getItemCount() - 1;   // the room's card (the flat's comes first)
        while (!(cards.getItem(at) instanceof com.alreno.arplan.pdf.recyclerview.view_models.PDFAddThreedItem)) at--;
        list.scrollToPosition(at);
        idle(100);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        takeThreedView();
        int before = cards.getItemCount();
        waitFor(() -> cards.getItemCount() > before);

        pdf.findViewById(R.id.share_btn).performClick();
        waitForChooser(room);
        try (PDDocument doc = Loader.loadPDF(new File(Paths.pathToPlansPDF + "Flat A.pdf"))) {
            assertEquals(7, doc.getNumberOfPages());   // a second 3D page after the first
        }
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
        try (ZipFile zip = new ZipFile(new File(Paths.pathToTemp + "Flat A.zip"))) {   // the flat plan labels the room's 12 m² in the host's inches
            assertTrue(new String(zip.getInputStream(zip.getEntry("Floor.dxf")).readAllBytes(), StandardCharsets.UTF_8).contains("S = 1.9·10\u2074 in²"));
        }
    }

    @Test
    public void flatZipLeavesOutAnUntickedPage() throws Exception {
        com.alreno.arplan.flat.ShareFlatActivity flat = openFlatExport(R.id.custom_export_btn, R.id.pdf_preview_container_ll);
        Dialog custom = ShadowDialog.getLatestDialog();
        android.view.ViewGroup room = ((android.view.ViewGroup) custom.findViewById(R.id.pdf_preview_container_ll)).getChildAt(1).findViewById(R.id.share_custom_content_container_ll);
        room.getChildAt(1).findViewById(R.id.cb_iv).performClick();   // the room's unfolded walls
        custom.findViewById(R.id.share_btn).performClick();
        waitForChooser(flat);
        List<String> names = checkZip(new File(Paths.pathToTemp + "Flat A.zip"));
        assertTrue(names.toString(), names.contains("Kitchen/Floor_1.jpg") && !names.contains("Kitchen/Walls_1.jpg"));
    }

    @Test
    public void flatPdfReportHasItsContents() throws Exception {
        com.alreno.arplan.flat.ShareFlatActivity flat = openFlatExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        assertTrue(shared(waitForChooser(flat)).toString().endsWith("/PDF/Flat%20A.pdf"));
        // title, contents, flat plan, then the room's floor plan, unfolded walls, 3D view and photo
        try (PDDocument doc = Loader.loadPDF(new File(Paths.pathToPlansPDF + "Flat A.pdf"))) {
            assertEquals(7, doc.getNumberOfPages());
        }
    }

    /** The cards' kinds in list order: a page's type, or ADD3D for an "add 3D view" card. */
    private static List<String> kinds(GroupAdapter<?> cards) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < cards.getItemCount(); i++)
            kinds.add(cards.getItem(i) instanceof PDFSimpleImageItem ? ((PDFSimpleImageItem) cards.getItem(i)).getType().name() : "ADD3D");
        return kinds;
    }

    /** The flat's "add 3D view" card, its viewer's OK, then the new page's delete: the list is right after each step, every time. */
    @Test
    public void flatPdfDialogTakesAndDeletesAFlat3DView() throws Exception {
        com.alreno.arplan.flat.ShareFlatActivity flat = openFlatExport(R.id.pdf_export_btn, R.id.pdf_recyclerview);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.pdf_recyclerview);
        GroupAdapter<?> cards = (GroupAdapter<?>) list.getAdapter();
        List<String> before = kinds(cards), added = new ArrayList<>(before);
        assertEquals(List.of("JUST_IMAGE", "CONTENT_PAGE", "JUST_IMAGE", "ADD3D"), before.subList(0, 4));
        added.add(3, "THREED");   // the flat's 3D page goes in front of its "add 3D view" card
        for (int round = 0; round < 4; round++) {
            list.scrollToPosition(3);
            idle(100);
            list.findViewHolderForAdapterPosition(3).itemView.performClick();   // the flat's "add 3D view"
            org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(flat).getNextStartedActivityForResult();
            com.alreno.arplan.flat.ThreedFlatPreviewActivity viewer = Robolectric.buildActivity(com.alreno.arplan.flat.ThreedFlatPreviewActivity.class, open.intent).setup().visible().get();
            idle(100);
            viewer.findViewById(R.id.ok_btn).performClick();
            waitFor(viewer::isFinishing);   // the screenshot is read on the viewer's GL thread
            shadowOf(flat).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
            waitFor(() -> cards.getItemCount() > before.size() && !TasksUtils.is_in_process);
            assertEquals(added, kinds(cards));

            list.scrollToPosition(3);
            idle(100);
            list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.delete_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
            waitFor(() -> cards.getItemCount() == before.size() && !TasksUtils.is_in_process);
            assertEquals(before, kinds(cards));
        }
    }

    @Test
    public void previewReframesAPageTogglesItsMeasurementsAndAddsAView() throws Exception {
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

        // "add view": the preview's frame becomes a new page right after the card
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.edit_btn).performClick();
        idle(100);
        menu = listIn(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int add = 0;
        while (((android.view.MenuItem) menu.getAdapter().getItem(add)).getItemId() != R.id.add_view) add++;
        menu.performItemClick(null, add, menu.getAdapter().getItemId(add));
        open = shadowOf(room).getNextStartedActivityForResult().intent;
        preview = Robolectric.buildActivity(RoomFloorplanPreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.ok_btn).performClick();
        int count = cards.getItemCount();
        shadowOf(room).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitFor(() -> cards.getItemCount() > count);
        assertEquals(PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED, ((PDFSimpleImageItem) cards.getItem(at + 1)).getType());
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
        // the room section's "add 3D view": the viewer's screenshot joins the room's files
        ((android.view.ViewGroup) custom.findViewById(R.id.pdf_preview_container_ll)).getChildAt(1).findViewById(R.id.add_view).performClick();
        takeThreedView();
        custom.findViewById(R.id.share_btn).performClick();
        Intent chooser = waitForChooser(room);
        assertTrue(shared(chooser).toString().endsWith("/Temp/Flat%20A.zip"));
        assertTrue(checkZip(new File(Paths.pathToTemp + "Flat A.zip")).contains("Kitchen/ThreeD_2.jpg"));
    }

    /** A page card unchecked in the custom dialog (the room's photo) stays out of the ZIP. */
    @Test
    public void customZipLeavesOutAnUncheckedCard() throws Exception {
        Dialog custom = openExport(R.id.custom_export_btn, R.id.pdf_preview_container_ll);
        android.view.ViewGroup files = ((android.view.ViewGroup) custom.findViewById(R.id.pdf_preview_container_ll)).getChildAt(1).findViewById(R.id.share_custom_content_container_ll);
        int at = files.getChildCount() - 1;
        while (files.getChildAt(at).findViewById(R.id.cb_iv) == null) at--;   // the last page card, past the formats card
        files.getChildAt(at).findViewById(R.id.cb_iv).performClick();
        custom.findViewById(R.id.share_btn).performClick();
        waitForChooser(room);
        try (ZipFile zip = new ZipFile(new File(Paths.pathToTemp + "Flat A.zip"))) {
            assertTrue(zip.getEntry("Kitchen/ThreeD.dxf") != null);
            assertEquals(null, zip.getEntry("Kitchen/Photo.jpg"));
        }
    }

    /** Reads an ASCII DXF as group code / value pairs (numbers where the code wants one, sections closed, EOF last); counts its entities. */
    static Map<String, Integer> dxfEntities(String dxf) {
        String[] l = dxf.split("\r?\n");
        Map<String, Integer> entities = new java.util.TreeMap<>();
        String section = null;   // "" just after SECTION, until its name
        boolean eof = false;
        for (int i = 0; i + 1 < l.length; i += 2) {
            assertTrue(!eof);
            int code = Integer.parseInt(l[i].trim());
            String v = l[i + 1].trim();
            if (code >= 10 && code < 60) assertTrue(v, Double.isFinite(Double.parseDouble(v)));   // coordinates, sizes, angles
            if (code == 2 && "".equals(section)) section = v;
            else if (code != 0) continue;
            else if (v.equals("SECTION")) { assertEquals(null, section); section = ""; }
            else if (v.equals("ENDSEC")) { assertTrue(section != null); section = null; }
            else if (v.equals("EOF")) eof = section == null;
            else if ("ENTITIES".equals(section)) entities.merge(v, 1, Integer::sum);
        }
        assertTrue(eof);
        return entities;
    }

    /** Every entry opens as what its name says; the room's folder has its plan, walls and 3D pages (JPG, DXF), its 3D mesh (OBJ, DAE) and its photo. */
    private static List<String> checkZip(File file) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
                String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1);
                if (e.getName().endsWith(".dxf")) {
                    Map<String, Integer> entities = dxfEntities(text);
                    assertTrue(e.getName() + entities, entities.containsKey("LINE"));
                    if (e.getName().equals("Kitchen/Floor.dxf")) assertTrue(entities.containsKey("TEXT"));   // values and legend
                } else if (e.getName().endsWith(".dae")) {
                    assertEquals("COLLADA", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(zip.getInputStream(e)).getDocumentElement().getTagName());
                } else if (e.getName().endsWith(".obj")) {   // the room's box, in metres
                    float[] max = new float[3];
                    for (String v : text.split("\n"))
                        for (int k = 0; v.startsWith("v ") && k < 3; k++) max[k] = Math.max(max[k], Float.parseFloat(v.split(" ")[k + 1]));
                    assertArrayEquals(new float[]{RoomProjects.W, RoomProjects.H, RoomProjects.D}, max, 1e-3f);
                    assertTrue(text.contains("\nf "));
                } else if (e.getName().endsWith(".jpg")) {
                    assertTrue(text.startsWith("\u00FF\u00D8"));
                }
            }
        }
        for (String ext : new String[]{".jpg", ".dxf", ".obj", ".dae"})
            assertTrue(names + " " + ext, names.stream().anyMatch(n -> n.startsWith("Kitchen/") && n.endsWith(ext)));
        assertTrue(names.toString(), names.contains("Kitchen/ThreeD.dxf") && names.contains("Kitchen/Photo.jpg"));
        return names;
    }
}
