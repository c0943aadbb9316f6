/*
 * Base for parsers that turn an ImageWrapper into a list of items, failing with ScanException; the
 * int type is handed to SharedResource.
 */
package app.shared.util;

import exceptions.ScanException;
import app.image.ImageWrapper;
import shared.SharedResource;

import java.util.List;

public abstract class ItemParser extends SharedResource {
    public abstract List parseItems(ImageWrapper imageWrapper) throws ScanException;

    public ItemParser(int type) {
        super(type);
    }
}
