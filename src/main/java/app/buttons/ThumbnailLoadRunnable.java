/*
 * Deferred thumbnail load for one document row: when run, it takes the node's thumbnail asset and
 * hands it, with the holder's image view and progress bar, to the adapter's loadThumbnail.
 */
package app.buttons;

import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Node;

public class ThumbnailLoadRunnable implements Runnable {
    public final DocumentSectionAdapter host ;
    public final Node item ;
    public final DocumentViewHolder holder ;
    public final boolean flag ;
    public final int position ;

    public ThumbnailLoadRunnable (DocumentSectionAdapter host, Node item, DocumentViewHolder holder, boolean flag, int position) {
        this.host = host ;
        this.item = item ;
        this.holder = holder ;
        this.flag = flag ;
        this.position = position ;
    }

    @Override
    public void run() {
        Node node = item ;
        boolean blank = flag ;
        DocumentSectionAdapter adapter = host ;
        // The asset is read when the runnable runs, not when it is created, so a thumbnail
        // assigned in between is used.
        Asset asset = node.thumbnail() ;

        int position = this.position ;
        DocumentViewHolder vh = this.holder ;

        // The stored flag is passed through unchanged.
        adapter.loadThumbnail(position, vh.thumbnail, vh.progressBar, asset, blank);
    }
}
