/*
 * The list is stored as given in a final field and is not copied here, so later changes to it show
 * through.
 */
package app.undo;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;

import java.util.List;

/** The references an action added or removed along with its objects. */
public final class ActionPayload {
    public final List<ReferenceModel> references;

    public ActionPayload(List<ReferenceModel> references) {
        this.references = references;
    }
}
