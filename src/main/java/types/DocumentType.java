package types;

/**
 * Kind of a document, stored as its code in the document info and in the file tree item: a PDF
 * (0), a note made from a template (4) or a planner (5). Folders (1) are not documents.
 */
public enum DocumentType {
    type_pdf(0),
    type_note(4),
    type_planner(5);

    public static final Companion Companion = new Companion();

    public final int code;

    DocumentType(int code) {
        this.code = code;
    }

    public static final class Companion {
        /**
         * The type with this code; an unknown code gives type_pdf.
         */
        public DocumentType fromValue(int code) {
            for (DocumentType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return type_pdf;
        }
    }
}
