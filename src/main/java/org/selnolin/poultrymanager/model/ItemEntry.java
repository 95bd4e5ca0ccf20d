package org.selnolin.poultrymanager.model;

import java.io.Serializable;

/**
 * A row of a lookup list: the stored entry's id and its name. It travels in Intent extras.
 */
public class ItemEntry implements Serializable {

    private Long entryId;
    private String itemName;

    /**
     * The middle value is not kept: every caller passes null.
     */
    public ItemEntry(Long entryId, String itemDescription, String itemName) {
        this.entryId = entryId;
        this.itemName = itemName;
    }

    public Long getEntryId() {
        return entryId;
    }

    public String getItemName() {
        return itemName;
    }
}
