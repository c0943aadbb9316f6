/*
 * Shows a category tree as a flat list in which expanded categories reveal their children. The
 * constructor marks the root and every auto-open category as expanded, then flattens the tree into
 * rows with a depth per identifier. getView uses that depth to indent each row and attaches a
 * RowClickListener, which changes expandedIds and calls notifyDataSetChanged to rebuild the rows.
 * Row clicks report back through the CategoryClickListener and the SectionListener fragment.
 */
package app.buttons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import util.DimensionUtils;

import org.sccm.mobl.R;

public class CategoryAdapter extends BaseAdapter implements ListAdapter {

	public final TPCategory category ;
	public final TPMainActivity activity ;
	public final SectionListener fragment ;
	public final CategoryClickListener listener ;
	public final HashSet expandedIds ;
	public final LayoutInflater inflater ;
	/**
	 * Maps a node identifier to its nesting level, where the root is 0 and its direct children are
	 * 1. Entries are only added or overwritten, never removed, so a collapsed branch keeps its old
	 * depths.
	 */
	public final HashMap depths = new HashMap<>() ;
	/**
	 * Visible nodes in display order, excluding the root category itself; rebuilt by every
	 * notifyDataSetChanged.
	 */
	public ArrayList rows ;

	public CategoryAdapter(TPMainActivity activity, TPCategory category, SectionListener fragment, CategoryClickListener listener) {
		this.category = category ;
		this.activity = activity ;
		this.fragment = fragment ;
		this.listener = listener ;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.expandedIds = new HashSet<>() ;
		this.rows = new ArrayList<>();

		// The root must count as expanded, otherwise flatten adds no rows and the list is empty.
		expandedIds.add(category.identifier()) ;
		collectAutoOpen(category) ;
		flatten(category, 0) ;
	}

	/**
	 * Walks the whole subtree, including categories under collapsed parents, and marks every
	 * category flagged auto-open as expanded.
	 */
	public void collectAutoOpen (TPCategory category) {
        if (category.isAutoOpen()) {
            expandedIds.add(category.identifier()) ;
        }

        Iterator<Node> items = category.items().iterator() ;
        while (items.hasNext()) {
            Node n = items.next() ;
            if (n instanceof TPCategory) {
                collectAutoOpen((TPCategory)n) ;
            }
        }
    }

	/**
	 * Sums 40 for the category's own row plus, when it is expanded, 40 per document child and the
	 * recursive height of each subcategory. Example: an expanded category with two documents and
	 * one collapsed subcategory gives 40 + 40 + 40 + 40 = 160.
	 */
	public int computeHeight (TPCategory category) {
        int acc = 40 ;

        String categoryId = category.identifier() ;
        boolean expanded = expandedIds.contains(categoryId) ;
        if (expanded) {
            Iterator<Node> items = category.items().iterator() ;
            while (items.hasNext()) {
                Node n = items.next() ;
                if (n instanceof TPCategory) {
                    acc += computeHeight((TPCategory)n) ;
                } else {
                    acc += 40 ;
                }
            }
        }

        return acc ;
    }

	/**
	 * Depth-first pre-order walk: each child is added to rows before its own children, so a
	 * subcategory's contents follow it directly. Collapsed categories still get a depth entry but
	 * add no rows.
	 */
	public void flatten (TPCategory category, int depth) {
		String categoryId = category.identifier() ;
		depths.put(categoryId, depth) ;
		boolean expanded = expandedIds.contains(categoryId) ;
		if (expanded)  {
			Iterator<Node> items = category.items().iterator() ;
			while (items.hasNext()) {
				Node n = items.next() ;
				rows.add(n) ;
	
				if (n instanceof TPCategory) {
					flatten((TPCategory)n, depth + 1) ;
				} else {
					depths.put(n.identifier(), depth + 1) ;
				}
			}
		}
	}

	public int getCount () {
		return rows.size() ;
	}

	public Object getItem (int position) {
		return null ;
	}

	public long getItemId (int position) {
		return 0 ;
	}

	public View getView (int position, View convertView, ViewGroup parent){
		LinearLayout selectorContainer ;
		if (convertView instanceof LinearLayout) {
			selectorContainer = (LinearLayout)convertView ;
		} else {
			selectorContainer = (LinearLayout)inflater.inflate(R.layout.tp_category_list_row, parent, false) ;
		}

		Node item = (Node)rows.get(position) ;

		ImageView disclose = (ImageView)selectorContainer.findViewById(R.id.sectionBtnDisclose) ;		
		FMSTextView title = (FMSTextView)selectorContainer.findViewById(R.id.title) ;
		title.setText(item.title()) ;

		String identifier = item.identifier() ;
		Integer depth = (Integer)depths.get(identifier) ;

		// A node without a recorded depth is indented as if it were a direct child of the root.
		if (depth == null) {
			depth = 1 ;
		}
		// Indent is 20 dp per level, so a row at depth 2 gets a 40 dp start margin.
		int margin = depth.intValue() * 20 ;

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)title.getLayoutParams() ;
		// When the title has no layout params yet, they are created with zero width and a 20 dp
		// end margin; existing params are reused and only their start margin changes.
		if (params == null) {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT) ;
			params.setMargins(0, 0, DimensionUtils.dpToPx(activity, 20), 0) ;
		}
		params.setMarginStart(DimensionUtils.dpToPx(activity, margin)) ;
		title.setLayoutParams(params) ;

		if (item instanceof TPCategory) {
			disclose.setVisibility(View.VISIBLE) ;
			// The disclosure icon uses one of two drawable ids, chosen by whether the category is
			// currently expanded.
			disclose.setImageResource(expandedIds.contains(item.identifier()) ? 2131230818 : 2131230817) ;
		} else {
			disclose.setVisibility(View.GONE) ;
		}

		// A new listener is attached on every bind so a recycled row reports the node and position
		// it currently shows.
		title.setOnClickListener(new RowClickListener(this, item, identifier, position)) ;

		return selectorContainer;
	}

	/**
	 * rows must be rebuilt from expandedIds before super notifies observers, or getCount and
	 * getView would still reflect the old tree.
	 */
	@Override 
    public void notifyDataSetChanged() {  
        this.rows = new ArrayList<>() ;   
        flatten(category, 0) ;
        super.notifyDataSetChanged() ;  
    }  
}
