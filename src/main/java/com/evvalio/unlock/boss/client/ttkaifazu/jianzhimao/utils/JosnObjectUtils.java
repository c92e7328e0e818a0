/*
 * Builds the JSON bodies of requests and prepares photos for upload. createJSONObject assembles an
 * envelope of client id, interface name, version, content text and signature. The other instance
 * builders each fill a fresh object with the fields of one request, mostly from arguments plus a
 * few fixed values. The static helpers chain getSmallBitmap, which asks calculateInSampleSize for
 * a downsampling factor, into bitmapToString, which compresses to JPEG and returns the Base64 text
 * that UpLoadPicturesJSONObject's img field is documented to take. The only instance state is the
 * Context, and PhoneNumberJosnobject alone reads it.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvalio.unlock.boss.logic.UserLogic;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象封装工具
 */
public class JosnObjectUtils {


    /**
     * Used only by PhoneNumberJosnobject to reach UserLogic; the other builders and the static
     * image helpers ignore it.
     */
    private Context context;

    public JosnObjectUtils(Context context) {
        this.context = context;
    }

    /**
     * 创建json对象
     * clientId String : 客户端ID
     * name    String  : 请求接口名称
     * version string  : 接口版本号
     * content string  : 请求参数的json串
     * signature string : 请求数据的签名
     */
    public JSONObject createJSONObject(String clientId, String name, String version,String content,String signature) {
        // Every builder follows the same pattern: start from null, create and fill a new object,
        // and on JSONException print the trace and return null. Callers must therefore check for
        // null before sending.
        JSONObject jObject = null ;
        try {
            jObject = new JSONObject() ;
            jObject.put("clientId", clientId);
            jObject.put("name", name);
            jObject.put("version", version);
            jObject.put("content", content);
            // content and signature are stored as plain strings, so a JSON content body has to be
            // serialized to text before it is passed in.
            jObject.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }

        return jObject;
    }

    /**
     * 生成请求json包
     * task_id           string    任务ID
     */

    public JSONObject qingqiuJSONObject(String taskid){
        JSONObject jObject = null;
        try{

            jObject = new JSONObject() ;
            // task_id goes in as a string here, while the later builders put task_apply_id in as
            // an int.
            jObject.put("task_id",taskid);


        }catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;
    }

    /**
     * 生成请求json包
     * auth_id           string    用户ID
     * img           string       图片  base64
     */

    public JSONObject UpLoadPicturesJSONObject( String auth_id,String img){
        JSONObject jObject = null;
        try{

            jObject = new JSONObject() ;
            jObject.put("auth_id",auth_id);
            // As the doc above says, img carries Base64 text, the form bitmapToString returns.
            jObject.put("img",img);

        }catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;
    }

    /**
     * 生成请求json包
     * user_phone           string     用户联系方式
     * user_id          string      用户id
     */

    public JSONObject  PhoneNumberJosnobject(){
        JSONObject jObject = null;
        try{

            jObject = new JSONObject() ;

            // The phone number is fetched from UserLogic up to three times. A null or empty value
            // falls back to a fixed literal number, so user_phone is always present in the result.
            if (UserLogic.getInstance(context).getPhoneNums()!=null&&!UserLogic.getInstance(context).getPhoneNums().equals("")){
                jObject.put("user_phone",UserLogic.getInstance(context).getPhoneNums());
            }else {
                jObject.put("user_phone","18888888888");
            }
            // user_id is put as UserLogic returns it, with no empty check like the one on the
            // phone number.
            jObject.put("user_id",UserLogic.getInstance(context).getUserId());


        }catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;
    }

    /**
     * 生成请求json包
     * auth_id           string    用户ID
     * task_id           string    任务ID
     */

    public JSONObject ApplyTaskJSONObject( String auth_id,String task_id){
        JSONObject jObject = null;
        try{

            jObject = new JSONObject() ;
            jObject.put("auth_id",auth_id);
            jObject.put("task_id",task_id);
            // platform is always the string "0" and device_id is always sent empty; neither comes
            // from the caller.
            jObject.put("platform", "0");
            jObject.put("device_id", "");


        }catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;
    }

    /**
     *
     * auth_id    string   用户认证ID
     * page_num      int      页数
     * page_size     string     每页数量
     */
    public JSONObject queryJSONObject(String auth_id,int num) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject();
            jObject.put("auth_id",auth_id);
            // page_num goes in as an int, but page_size is always the string "0", so the two
            // paging fields have different JSON types.
            jObject.put("page_num",num);
            jObject.put("page_size","0");

        } catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;

    }

    /**
     *
     * auth_id        string   用户认证ID
     * task_apply_id      int      申请id
     * user_task_type     int     用户任务类型
     */
    public JSONObject querytotaskidJSONObject(String auth_id,int task_apply_id) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject();
            jObject.put("auth_id",auth_id);
            jObject.put("task_apply_id",task_apply_id);
            // user_task_type is fixed at 0 and is not taken from any parameter.
            jObject.put("user_task_type",0);

        } catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;

    }

    /**
     *  auth_id           string     用户认证ID
     *  task_apply_id     int        任务申请ID
     *  user_task_steps   JSONArray    任务提交数据
     */
    public JSONObject commitTaskJSONObject(String auth_id, int task_apply_id,  JSONArray user_task_steps) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject();
            jObject.put("auth_id",auth_id);
            jObject.put("task_apply_id",task_apply_id);
            // The array is nested as a JSON array, not as a string, so it is written inline when
            // the object is serialized.
            jObject.put("user_task_steps",user_task_steps);


        } catch (JSONException e) {
            e.printStackTrace();
            jObject = null;
        }
        return jObject;

    }
    /**
     * 图片压缩处理
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only reads the size into outWidth and
        // outHeight, without allocating pixels, so the sample factor can be picked before the real
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The target box is 480 wide by 800 tall.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // This must go back to false, or the second decodeFile would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * base64处理
     *
     * @param filePath
     * @return
     */
    public static String bitmapToString(String filePath ) {
        Bitmap bm = getSmallBitmap(filePath);
        // A null bitmap, for example from a missing or unreadable file, gives null rather than an
        // empty string.
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 40 gives up image detail for a smaller payload before encoding.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        // Apache Commons encodeBase64 returns unchunked ASCII bytes, so the resulting text has no
        // line breaks.
        return new String(Base64.encodeBase64(b));
    }

    /**
     * 图片压缩
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // These come from the bounds-only decode; if that decode failed they are -1, so neither
        // test below passes and the factor stays 1.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Scaling applies only when a side exceeds its target, so a 400 by 600 image keeps a
        // factor of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is kept. For an image 1200 wide by 1600 high, heightRatio =
            // round(1600/800) = 2 and widthRatio = round(1200/480) = round(2.5) = 3, so the factor
            // is 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


}
