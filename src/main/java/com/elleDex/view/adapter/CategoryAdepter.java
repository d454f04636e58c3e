/*
 * Adapter that shows the category list as numbered rows. Tapping a row opens a popup with edit and
 * delete. Edit opens DialogAddCategory in edit mode for that row's id. Delete asks for
 * confirmation through the activity. It removes the category from TblCategory and from the list
 * only when BalItem reports no items in it. The list is held by reference, so a delete also
 * shrinks the caller's list.
 */
package com.elleDex.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.callback.OnAlertYesButtonClick;
import com.elleDex.dal.TblCategory;
import com.elleDex.modal.BeanCategory;
import com.elleDex.view.activity.BaseActivity;
import com.elleDex.view.activity.DialogAddCategory;

import java.util.ArrayList;

public class CategoryAdepter extends RecyclerView.Adapter<CategoryAdepter.CategoryHolder>
{
    BaseActivity activity;
    ArrayList<BeanCategory> categories;
    LayoutInflater inflater;
    /**
     * Overwritten on every bind; it only builds the row label.
     */
    int position;

    public CategoryAdepter(BaseActivity activity, ArrayList<BeanCategory> categories)
    {
        this.activity = activity;
        this.categories = categories;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = inflater.inflate(R.layout.activity_category, null);
        return new CategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder categoryHolder, int i)
    {
        // Numbering is 1-based: index 0 shows "1. " before its name.
        position = i + 1;
        categoryHolder.nameText.setText(position + ". "+ categories.get(i).getCategoryname());
        categoryHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                PopupMenu popupMenu = new PopupMenu(activity,v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        switch (item.getItemId())
                        {
                            case R.id.menu_opton_edit:
                                // i is the index captured when the row was bound;
                                // notifyDataSetChanged rebinds every row after a delete, so later
                                // rows get their new indexes.
                                DialogAddCategory dialogAdd = new DialogAddCategory(activity, 1, categories.get(i).getCategoryid());
                                dialogAdd.show();
                                // show() does not wait for the dialog, so this refresh runs as it
                                // opens, before any rename is saved.
                                notifyDataSetChanged();
                                return true;
                            case R.id.menu_option_delete:
                                activity.showDeleteDialog(new OnAlertYesButtonClick() {
                                    @Override
                                    public void onYesButtonClick()
                                    {
                                        // Checked when the user confirms, so items added while the
                                        // dialog was open still block the delete.
                                        if(canDeleteCategory(i))
                                        {
                                            TblCategory.getInstance().DaldeleteCategory(categories.get(i).getCategoryid());
                                            // The database row goes first, then the list entry.
                                            // The full refresh renumbers the remaining rows, e.g.
                                            // deleting "2." makes the old "3." show as "2.".
                                            categories.remove(i);
                                            notifyDataSetChanged();
                                            AppController.getInstance().showToast(R.string.toast_category_deleted);
                                        }
                                        else
                                            AppController.getInstance().showToast(R.string.toast_item_delete);
                                    }

                                    @Override
                                    public void onNoButtonClick()
                                    {

                                    }
                                });
                                return true;
                        }
                        // Any menu id other than edit or delete is left unhandled.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return categories.size();
    }

    /**
     * Returns true only when Balcheckcatagory gives 0 for the category's id; any other value means
     * it is still in use and blocks the delete.
     */
    boolean canDeleteCategory(int i)
    {
        int categoryid = categories.get(i).getCategoryid();
        int flag = BalItem.getInstance().Balcheckcatagory(categoryid);
        if(flag != 0)
            return false;
        return true;
    }

    class CategoryHolder extends RecyclerView.ViewHolder
    {
        TextView idText, nameText;
        LinearLayout nameLayout;

        public CategoryHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.activity_category_tvcategoryname);
            nameLayout =  itemView.findViewById(R.id.activity_categoty_llcategory_name);
            idText = itemView.findViewById(R.id.activity_category_tvcategotyid);
        }
    }
}
