/*
 * Sends address-book and region requests to the server. Each public method resolves one URL_SUB
 * endpoint through RequestUtil.getRequestUrl and builds a new ControlerContentTask with the
 * caller's callback, POST and a false final flag. It then executes that task with the request
 * object, so results reach the caller only through the IControlerContentCallback. Apart from the
 * Context set in the constructor, no state is kept between calls.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.IContentParms;
import com.lanberix.tesibuy.bean.request.RequestAddressDelete;
import com.lanberix.tesibuy.bean.request.RequestAddressInfo;
import com.lanberix.tesibuy.bean.request.RequestAddressList;
import com.lanberix.tesibuy.bean.request.RequestAddressModify;
import com.lanberix.tesibuy.bean.request.RequestAddressSetDefault;
import com.lanberix.tesibuy.bean.request.RequestRegion;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class AddressControler extends BaseControler{

    /**
     * Stores the Context in the field inherited from BaseControler; none of the request methods
     * below read it.
     */
    public AddressControler(Context context){
        this.context = context;
    }

    /**
     * Region lookups go to the REGION endpoint, with rr handed unchanged to execute as the task's
     * single argument.
     */
    public void getRegions(RequestRegion rr, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.REGION), icc,
                ConnMethod.POST, false);
        task.execute(rr);
    }

    /**
     * Accepts any IContentParms rather than a dedicated request type, so whatever parameter object
     * the caller builds is posted to ADDRESS_ADD.
     */
    public void addAddress(IContentParms raa, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_ADD), icc,
                ConnMethod.POST, false);
        task.execute(raa);
    }

    /**
     * Posts the edited address to ADDRESS_UPDATE; this method returns nothing, and any reply
     * reaches only icc.
     */
    public void modifyAddress(RequestAddressModify raa, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_UPDATE), icc,
                ConnMethod.POST, false);
        task.execute(raa);
    }

    public void getAddressList(RequestAddressList ral, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_LIST), icc,
                ConnMethod.POST, false);
        task.execute(ral);
    }

    public void deleteAddress(RequestAddressDelete raa, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_DELETE), icc,
                ConnMethod.POST, false);
        task.execute(raa);
    }

    /**
     * Posts raa to ADDRESS_INFO to load a single address.
     */
    public void infoAddress(RequestAddressInfo raa, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_INFO), icc,
                ConnMethod.POST, false);
        task.execute(raa);
    }
    
    /**
     * Posts raa to ADDRESS_SET_DEFAULT. A caller that needs to refresh its list must do so from
     * icc, because nothing here reloads it.
     */
    public void setDefaultAddress(RequestAddressSetDefault raa, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ADDRESS_SET_DEFAULT), icc,
                ConnMethod.POST, false);
        task.execute(raa);  
    }
}
