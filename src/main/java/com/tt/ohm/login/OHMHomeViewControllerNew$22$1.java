/*
 * Dialog handler for the 713 reply. When the message bundle's click_action equals the
 * R.string.hemen_basvur resource text, it starts MisafirActivty with the m_basvuru extra set to
 * true. A null message, a null bundle or any other action does nothing.
 */
package com.tt.ohm.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirActivty;

class OHMHomeViewControllerNew$22$1 extends Handler
{

OHMHomeViewControllerNew$22$1(OHMHomeViewControllerNew$22 parent)
{
    super();
    this.parent = parent;
}

@Override
public void handleMessage(Message msg)
{
    super.handleMessage(msg);
    if(msg != null)
    {
        Bundle data = msg.getData();
        if(data != null)
        {
            String action = data.getString("click_action", null);
            if(!TextUtils.isEmpty(action) && action.equals(parent.controller.getString(R.string.hemen_basvur)))
            {
                Intent intent = new Intent(parent.controller, MisafirActivty.class);
                intent.putExtra("m_basvuru", true);
                parent.controller.startActivity(intent);
            }
        }
    }
}

final OHMHomeViewControllerNew$22 parent;
}
