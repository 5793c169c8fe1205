/*
 * Wraps one ProjectModel, fixed at construction and returned unchanged by its getter.
 */
package com.alreno.arplan.pdf.recyclerview.models;

import com.alreno.arplan.archive.models.ProjectModel;

public class PDFAddThreedModel {

    private final ProjectModel dataModel;

    public PDFAddThreedModel(ProjectModel dataModel) {
        this.dataModel = dataModel;
    }

    public ProjectModel getDataModel() {
        return dataModel;
    }
}
