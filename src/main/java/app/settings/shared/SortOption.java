/*
 * Because dispatch uses the ordinal, reordering or inserting constants changes which sort each
 * option runs.
 */
package app.settings.shared;

/**
 * Sort order of the document list: by name, modification date, creation date or size, each
 * ascending (U) or descending (D). DocumentManager.sortItems dispatches on the ordinal.
 */
public enum SortOption {
    NAME_U,
    NAME_D,
    MODIFIED_U,
    MODIFIED_D,
    CREATED_U,
    CREATED_D,
    SIZE_U,
    SIZE_D
}
