package xolo.com.jinchengxuan;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import xolo.com.jinchengxuan.bean.AgentBean;
import xolo.com.jinchengxuan.bean.BaseBean;
import xolo.com.jinchengxuan.bean.Control;
import xolo.com.jinchengxuan.bean.ProductBean;

/**
 * ====================================================
 * 描    述：网络请求Api地址
 * ====================================================
 */

public interface NetApi {

    /*修改头像*/
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=a_editheadportrait")
    Call<ResponseBody> sendIcon(@Field("userid") String userid,
                                @Field("is_weixin") String is_weixin,
                                @Field("head_portrait") String head_portrait);


    /*根据类型获取Control列表*/
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=getcontrolbytype")
    Observable<BaseBean<List<Control>>> getcontrolbytype(@Field("type") String type,
                                                         @Field("all") String all);


    //选择代理商
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=a_selectagent")
    Observable<BaseBean<List<AgentBean>>> a_selectagent(@Field("userid") String userid,
                                                        @Field("agentname") String searchKey);


    /*提交发货*/
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=a_unordersubmitship")
    Observable<BaseBean> a_unordersubmitship(@FieldMap Map<String, String> params);


    /*代理商撤销出库*/
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=a_agentcancleout")
    Observable<BaseBean> a_agentcancleout(@Field("userid") String userid,
                                          @Field("list_barcode") String list_barcode);

    //根据条码获取要撤销出库的商品
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=getgoodsinfobycodetocancleout")
    Observable<BaseBean<List<ProductBean>>> getgoodsinfobycodetocancleout(@Field("userid") String userid,
                                                                          @Field("barcode") String barcode);

    /*根据条码获取商品信息*/
    @FormUrlEncoded
    @POST("jinchengxuan/app?actiondo=a_getgoodsinfobycode")
    Observable<BaseBean<List<ProductBean>>> a_getgoodsinfobycode(@Field("userid") String userid,
                                                                 @Field("barcode") String barcode);
}
