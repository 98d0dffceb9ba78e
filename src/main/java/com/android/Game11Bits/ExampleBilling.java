/*
 * PSGN purchase callbacks that each take the calling activity from the result map and show a long
 * toast with the outcome. Success also logs the receipt and compares the bought item's id.
 */
package com.android.Game11Bits;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.playphone.psgn.PSGNBillingInterface;
import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

public class ExampleBilling implements PSGNBillingInterface
{
    public void onSuccess( HashMap values )
    {
        // example process purchase for unmanaged products
        Activity activity = (Activity)values.get( PSGNConst.HASH_VALUES_ACTIVITY );
         // Both the item id and the quantity are read through toString, so a result missing either
         // one throws NullPointerException.
         Toast myToast = Toast.makeText(activity,"Item_id:"+values.get(PSGNConst.PURCHASE_GAME_ITEM_ID).toString() + " Qty:"+
                                        values.get(PSGNConst.PURCHASE_ITEM_QUANTITY).toString() +" PURCHASE SUCCESSFUL!!!",Toast.LENGTH_LONG);
         myToast.show();

        Log.d( "ExampleBilling", "Purchase_receipt data: " +
                          values.get( "purchase_receipt" ) );
        // parseInt throws NumberFormatException if the item id text is not an integer. Items 1 and
        // 2 are each checked separately.
        if (Integer.parseInt(values.get( PSGNConst.PURCHASE_GAME_ITEM_ID).toString())==1)
        {
        }
        if (Integer.parseInt(values.get( PSGNConst.PURCHASE_GAME_ITEM_ID).toString())==2)
        {
        }
    }

    public void onFail( HashMap values )
    {
        // The activity from the map serves as the toast's context; the same holds for cancel and
        // restore.
        Activity activity = (Activity)values.get( PSGNConst.HASH_VALUES_ACTIVITY );
        Toast myToast = Toast.makeText(activity," PURCHASE Failed!!! ",Toast.LENGTH_LONG);
        myToast.show(); 
    }

    public void onCancel( HashMap values )
    {
        Activity activity = (Activity)values.get( PSGNConst.HASH_VALUES_ACTIVITY );
        Toast myToast = Toast.makeText(activity," PURCHASE Canceled!!! ",Toast.LENGTH_LONG);
        myToast.show();
    }

    public void onRestore( HashMap values )
    {
        Activity activity = (Activity)values.get( PSGNConst.HASH_VALUES_ACTIVITY );
        Toast myToast = Toast.makeText(activity," PURCHASE Restored!!! ",Toast.LENGTH_LONG);
        myToast.show();
    }

}
