/*
 * Builds the content section of a report from a list of section items. Each floor, wall or 3D item
 * becomes a label-value row, photo items collapse into one row showing their number range, and the
 * rows are wrapped in a single group under a content heading. Labels come from string resources
 * and, for per-level items, from a level-name map. When needActualValues is false, rows keep their
 * labels but get empty values, so the same layout can be produced without figures.
 */
package unnamed;

import com.alreno.arplan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SectionBuilder {

    public final ResourceHolder resources;

    public SectionBuilder(ResourceHolder resources) {
        this.resources = resources;
    }

    public SectionBuilder(ResourceHolder resources, RenderHelper viewport3D) {
        this.resources = resources;
    }

    public ReportContent build(
            List sectionsLevel,
            LevelsInfo levelsInfo,
            boolean needActualValues) {
        Map levelNames = levelsInfo.levelNames;
        // The resolver is cast to StringResolver, so resources must hold one. All labels are
        // fetched once, before the loop.
        StringResolver r = (StringResolver) resources.resolver;
        String strFlat = r.getString(R.string.flat);
        String strFloor = r.getString(R.string.label_floor);
        String strWalls = r.getString(R.string.walls);
        String str3d = r.getString(R.string.label_3d);
        String strPhoto = r.getString(R.string.photo);

        RowList content = AuthError.newListBuilder();

        // First pass. Only the types checked below are accepted. Photo items, ignored items and
        // nested ReportContent items add no row here, and any other type aborts the whole build.
        for (Iterator iterator = sectionsLevel.iterator();
             iterator.hasNext(); ) {
            Labeled section = (Labeled) iterator.next();

            if (section instanceof FlatFloorItem) {
                // Flat-wide items are labelled by joining two fixed strings with a space, such as
                // the flat label and the floor label.
                String name = TextUtil.concat(strFlat, " ", strFloor);
                int value = ((FlatFloorItem) section).count;
                content.add(
                        new LabelValueRow(
                                name,
                                needActualValues ? String.valueOf(value) : ""));
                continue;
            }

            if (section instanceof Flat3dItem) {
                String name = TextUtil.concat(strFlat, " ", str3d);
                int value = ((Flat3dItem) section).count;
                content.add(
                        new LabelValueRow(
                                name,
                                needActualValues ? String.valueOf(value) : ""));
                continue;
            }

            if (section instanceof LevelFloorItem) {
                LevelFloorItem wcsec = (LevelFloorItem) section;

                // A level id missing from levelNames gives an empty level name, so the label
                // begins with the separating space, for example a space followed by the floor
                // label.
                String levelName = (String) levelNames.get(wcsec.levelId);
                if (levelName == null) {
                    levelName = "";
                }
                String name = TextUtil.concat(levelName, " ", strFloor);
                int value = wcsec.count;
                content.add(
                        new LabelValueRow(
                                name,
                                needActualValues ? String.valueOf(value) : ""));
                continue;
            }

            if (section instanceof LevelWallsItem) {
                LevelWallsItem xcsec = (LevelWallsItem) section;

                String levelName = (String) levelNames.get(xcsec.levelId);
                if (levelName == null) {
                    levelName = "";
                }

                String name = TextUtil.concat(levelName, " ", strWalls);

                int value = xcsec.count;
                content.add(
                        new LabelValueRow(
                                name,
                                needActualValues ? String.valueOf(value) : ""));
                continue;
            }

            if (section instanceof Level3dItem) {
                Level3dItem zcsec = (Level3dItem) section;

                String levelName = (String) levelNames.get(zcsec.levelId);
                if (levelName == null) {
                    levelName = "";
                }

                String name = TextUtil.concat(levelName, " ", str3d);

                int value = zcsec.count;
                content.add(
                        new LabelValueRow(
                                name,
                                needActualValues ? String.valueOf(value) : ""));
                continue;
            }

            if (section instanceof PhotoItem
                    || section instanceof IgnoredItem
                    || section instanceof ReportContent) {
                continue;
            }

            // An unrecognised item is logged as an unexpected branch, and the method returns null,
            // discarding the rows already collected.
            DebugLog.unexpectedBranch();

            return null;
        }

        // Second pass. Photo items are gathered separately so their numbers can be summarized as
        // one row after all other rows.
        List<PhotoItem> rangeSections = new ArrayList();
        for (Object element : sectionsLevel) {
            if (element instanceof PhotoItem) {
                rangeSections.add((PhotoItem) element);
            }
        }

        List ids = new ArrayList(
                CollectionUtils2.sizeOrDefault(rangeSections, 10));
        Iterator iterator = rangeSections.iterator();
        while (iterator.hasNext()) {
            PhotoItem sec = (PhotoItem) iterator.next();
            ids.add(Integer.valueOf(sec.number));
        }

        // The maximum is looked up only when a minimum exists, so both are null exactly when there
        // are no photo items, and then no photo row is added.
        Integer minSecId = (Integer) ArrayUtil.minOrNull(ids);
        Integer maxSecId = minSecId != null
                ? (Integer) ArrayUtil.maxOrNull(ids)
                : null;
        // Photo numbers 3, 7 and 5 give the range "3 - 7". A single number, or equal numbers such
        // as 4 and 4, give just "4".
        String range = null;
        if (minSecId != null && maxSecId != null) {
            range = minSecId.intValue() == maxSecId.intValue()
                    ? String.valueOf(minSecId.intValue())
                    : minSecId + " - " + maxSecId;
        }
        if (range != null) {
            String value = needActualValues ? range : "";
            content.add(new LabelValueRow(strPhoto, value));
        }

        // The collected rows are wrapped into one row group, placed in a content block under the
        // content heading with a null second argument, and returned as the report content.
        RowList contentWrapped = AuthError.build(content);

        String contentLabel = r.getString(R.string.content);
        List blocks = AuthError.listOf(new RowGroup(contentWrapped));
        ContentBlock content2 = new ContentBlock(
                contentLabel,
                null,
                blocks);
        return new ReportContent(content2);
    }
}
