/*
 * Implements a screen for creating or editing one merchant product. The product arrives as JSON in
 * the intent's first extra, and its absence makes this a new product. Specs, attributes and the
 * category are edited in other screens and come back through event-bus messages 7, 9 and 8 in
 * onEvent. Saving validates the form, writes it into the product and calls the presenter's add or
 * update. On a successful response, any newly picked photo is uploaded on a worker thread, and the
 * Handler reports the result back on the UI thread before the screen closes.
 */
package com.ld.merchant.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TResult;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.helper.ImageUploader;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddProductResponse;
import com.ralledor.protocol.CsUpdateProductResponse;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsProduct;
import com.ralledor.protocol.csBean.CsProductAttribute;
import com.ralledor.protocol.csBean.CsProductSpec;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * onCreate reads the injected views right after super.onCreate, so the xUtils layout and view
 * binding must be finished by then.
 */
@ContentView(R.layout.activity_add_edit_product)
public class AddEditProductActivity extends BaseActivity {
	
	/**
	 * Loaded once in onCreate; its id is written into the product on save and is also used as the
	 * upload key for the photo.
	 */
	private CsMerchant merchant;
	

	
	@ViewInject(R.id.edit_product_name)
	private EditText productNameEdit;
	
	@ViewInject(R.id.edit_product_price)
	private EditText salePriceEdit;

	@ViewInject(R.id.et_package_fee)
    private EditText packageFeeEdit;
	
	@ViewInject(R.id.edit_product_desc)
	private EditText descriptionEdit;
	
	@ViewInject(R.id.img_product)
	private ImageView productImage;
	
	/**
	 * Its visibility doubles as the "product has a photo" flag: saveProduct refuses to save while
	 * it is not VISIBLE.
	 */
	@ViewInject(R.id.iv_close)
	private ImageView removePhotoButton;

	
	@ViewInject(R.id.tv_category_tip)
	private TextView categoryTipView;
	
	@ViewInject(R.id.ll_spec_bg)
	private LinearLayout specContainer;
	
	@ViewInject(R.id.ll_attr_bg)
	private LinearLayout attributeContainer;

    /**
     * addSpecView and addAttributeView compare these caps with the container's child count, not
     * the list size, so list entries past the cap get no row.
     */
    private int maxSpecCount = 6;
    private int maxAttributeCount = 5;


    @ViewInject(R.id.edit_product_origin_price)
    private EditText originPriceEdit;

    @ViewInject(R.id.ll_product_unit)
    private View unitLayout;
    
    @ViewInject(R.id.ll_package_fee)
    private View packageFeeLayout;

    @ViewInject(R.id.et_product_unit)
    private EditText unitEdit;


    @ViewInject(R.id.ll_ctl_btn_bg)
    private View buttonBarLayout;
    
    @ViewInject(R.id.rl_bg)
    private View rootLayout;
    
    /**
     * A new instance is created on every photo tap.
     */
    private TakePhoto takePhoto;
    
	/**
	 * Set only by takeSuccess and cleared by clearPhoto; non-empty means a new local image is
	 * waiting, which decides whether save sets the photo name and whether uploadPhotoAndSave
	 * uploads.
	 */
	String compressedPhotoPath;
	

    
	/**
	 * 正在编辑的商品，如果是新建，那么product为空！
	 */
	CsProduct product;
	/**
	 * 选择的分类
	 */
	CsCategory selectedCategory;

	/**
	 * Fixed in onCreate; save creates a product for new items, so this flag, not product == null,
	 * chooses add or update.
	 */
	boolean isNewProduct;
	/**
	 * 图片的文件名
	 */
	String photoFileName = System.currentTimeMillis() + ".jpg" ;
	
	
	/**
	 * Null until taken from the product or returned by an editor; save writes a list only when it
	 * is non-null.
	 */
	private List<CsProductSpec> specs = null;
	private List<CsProductAttribute> attributes = null;

	Map<String, Map<String, Double>> priceCache = new LinkedHashMap<>();

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉软键盘的自动弹出
		AddEditProductActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		AddEditProductActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Gives focus to the root layout so no EditText starts focused and the keyboard stays
        // down.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();

        merchant = LocalStore.getMerchant();
        // isNewProduct is derived from whether this yields null.
        product = JsonUtils.fromJson(navigator.getExtra1(getIntent()),CsProduct.class);
        // Used only as a fallback label when the product itself has no category name.
        String categoryName = navigator.getExtra2(getIntent());
        isNewProduct = product == null;

        setTitleText(isNewProduct?"添加商品":"编辑商品");
        setRightMenuText("保存");
        //描述输入框内滚动时不让父布局拦截触摸事件
        descriptionEdit.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from stealing the gesture so the description box can scroll its
				// own text; the ACTION_MASK strips pointer-index bits, ACTION_UP releases the
				// block, and returning false lets the EditText still handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
				return false;
			}
		});
        productImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickPhoto(v);
			}
		});
    
        removePhotoButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // Resetting the placeholder and hiding the remove button through clearPhoto also
                // clears the photo flag that saveProduct checks.
                productImage.setImageResource(R.drawable.icon_add_product_img);
                clearPhoto();
            }
        });

        unitLayout.setVisibility(View.VISIBLE);
        packageFeeLayout.setVisibility(View.VISIBLE);
        // The button bar is shown only when an existing product is being edited.
        if (isNewProduct) {
        	//新建商品
        	buttonBarLayout.setVisibility(View.GONE);
		} else{
			//编辑商品
			buttonBarLayout.setVisibility(View.VISIBLE);
		}

		//显示数据
		if (product != null) {
			attributes = product.getAttributes();
			specs = product.getSpecs();

			//设置分类
            if(!ObjectUtils.isEmpty(product.getCategoryName())){
            	categoryTipView.setText(product.getCategoryName());
            }else if(!ObjectUtils.isEmpty(categoryName)){
            	categoryTipView.setText(categoryName);
            }
            //设置商品名称
            productNameEdit.setText(product.getName());
            //设置商品售价
			String str =  appManager.formatCentsAsYuan(product.getSalePrice());
            if (!ObjectUtils.isEmpty(str)) {
                salePriceEdit.setText(str);
            }
            //设置商品原价
			str =  appManager.formatCentsAsYuan(product.getOriginPrice());
            if (!ObjectUtils.isEmpty(str)) {
                originPriceEdit.setText(str);
            }
            //设置打包费
            str =  appManager.formatCentsAsYuan(product.getPackageFee());
			packageFeeEdit.setText(str);
            //设置商品描述
			descriptionEdit.setText(product.getDescription());
            //设置图片
			String productImageName =product.getPhotoName();
			// A stored photo name is loaded from the merchant image URL and shows the remove
			// button, which marks the photo as present for validation.
			if (!ObjectUtils.isEmpty(productImageName)) {
                String productImageUrl =MerchantHelper.getInstance().getProductImageUrl(productImageName);
                ImageLoader.load(activity,productImage, productImageUrl);
                removePhotoButton.setVisibility(View.VISIBLE);
            } else {
                productImage.setImageResource(R.drawable.icon_add_product_img);
                removePhotoButton.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(product.getUnit())) {
                unitEdit.setText(product.getUnit());
            }
		} else { 
			//新建商品默认设置
            productImage.setImageResource(R.drawable.icon_add_product_img);
            removePhotoButton.setVisibility(View.INVISIBLE);
		}
		// Runs in both branches; for a new product both lists are null, so the containers are only
		// cleared.
		showSpecs();
		showAttributes();
	}


    /**
	 * 初始化规格区域<br>
     *   - 添加或删改规格
	 */
	private void showSpecs() {

        // Clearing first lets this be called again after an editor returns without duplicating
        // rows.
        specContainer.removeAllViews();
		if (!ObjectUtils.isEmpty(specs)) {
			for (CsProductSpec spec : specs) {
                addSpecView(spec);
            }
        }
    }

	/**
     * <br>初始化属性区域<br>
     * 添加或删改属性
	 */
	private void showAttributes() {

        attributeContainer.removeAllViews();
		if (!ObjectUtils.isEmpty(attributes)) {
			for (CsProductAttribute attr : attributes) {
                addAttributeView(attr);
			}
		}
	}

    private void addSpecView(final CsProductSpec spec) {
        // Extra specs are skipped with a toast, but they remain in the specs list.
        if (specContainer.getChildCount() >= maxSpecCount) {
            showToast("规格不能超过" + maxSpecCount + "个");
            return;
        }

        //循环添加
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_tip, null);
        // Delete removes both the row and the same spec object from the current list, so the list
        // saved later matches the rows shown.
        view.findViewById(R.id.iv_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                specContainer.removeView(view);
                specs.remove(spec);
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_label);


        //名字和售价
        Object price = appManager.formatCentsAsYuan(spec.getSalePrice());
        String label = spec.getName() + "：" + (price == null ? 0 : price) + "元";

        //打包费
        if (!ObjectUtils.isEmpty(spec.getPackageFee())) {
			label+= "，  打包费：" + appManager.formatCentsAsYuan(spec.getPackageFee()) + "元";
		}
        textView.setText(label);

        //点击事件
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpecEditor(specs);
            }
        });
        specContainer.addView(view);
    }

    /**
     * Same pattern as addSpecView, with a cap of maxAttributeCount rows and a name=value label.
     */
    private void addAttributeView(final CsProductAttribute attr) {
        if (attributeContainer.getChildCount() >= maxAttributeCount) {
            showToast("属性不能超过" + maxAttributeCount + "个");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_tip, null);

        //删除按钮
        view.findViewById(R.id.iv_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attributeContainer.removeView(view);
                attributes.remove(attr);
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.tv_label);
        textView.setText(attr.getName() + "=" + attr.getValue());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttributeEditor(attributes);
            }
        });
        attributeContainer.addView(view);
	}


    /**
     * The target file path is made before the choice so that capture and gallery both crop into
     * the same new file; missing parent directories are created first.
     */
    public void onClickPhoto(View v) {

    	takePhoto = createTakePhoto();
        File file=new File(generatePhotoPath());
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        Dialogs.showListDialog(AddEditProductActivity.this, "选择图片", new String[]{"拍照", "本地相册"}, new Dialogs.ItemCallback() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    takePhoto.onPickFromCaptureWithCrop(imageUri, createCropOptions());
                } else if (position == 1) {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, createCropOptions());
                }
            }
        });
	}



    /**
     * 生成一个不重复的图片的本地路径
     *
     * @return
     */
    public String generatePhotoPath() {
    	// A millisecond timestamp gives each call a new name, and storing it in photoFileName is
    	// what save later writes as the product's photo name.
    	photoFileName = System.currentTimeMillis() + ".jpg" ;
    	return LocalStore.IMAGE_DIR +"/"+ photoFileName;
    }
    /**
     * 剪切结束之后
     */
    @Override
    public void takeSuccess(TResult result) {

    	// The compressed image, not the cropped file at imageUri, is both displayed and uploaded.
    	compressedPhotoPath = result.getImage().getCompressPath();
    	ImageLoader.load(AddEditProductActivity.this, productImage, compressedPhotoPath);
		removePhotoButton.setVisibility(View.VISIBLE);
    }

    /**
     * 取消剪切之后
     */
    @Override
    public void takeFail(TResult result, String msg) {
    	// Any earlier compressedPhotoPath is kept, so a previous pick stays in effect.
    	showToast(msg);
    }

    @Event(value = R.id.item_product_spec)
	private void editProductSpec(View v) {
		openSpecEditor(specs);
	}

	@Event(value = R.id.item_product_attribute)
	private void editProductAttr(View v) {
		openAttributeEditor(attributes);
	}

	/**
	 * The editor receives a JSON copy of the list; its result returns as event 7 (specs) or 9
	 * (attributes) and replaces the field.
	 */
	private void openSpecEditor(List<CsProductSpec> specs) {

		String json = JsonUtils.toJson(specs);
    	navigator.startActivityWithExtra(EditSpecActivity.class,json);
	}

	private void openAttributeEditor(List<CsProductAttribute> attributes) {

        String json = JsonUtils.toJson(attributes);
        navigator.startActivityWithExtra(EditAttributeActivity.class, json);
	}


	@Event(value = R.id.item_product_category)
	private void categoryOnClick(View v) {

    	// When editing, the current category id is passed so the chooser can start from it; the
    	// choice returns as event 8.
    	if (ObjectUtils.isEmpty(product)) {
			navigator.startActivity(ChooseCategoryActivity.class);
		}else{
			navigator.startActivityWithExtra(ChooseCategoryActivity.class, ""+product.getCategoryId());
		}
	}
    

    @Override
    public void onEvent(EventMessage msg) {
        // Type 7 carries specs, 9 attributes and 8 the chosen category; other types are ignored.
        int type = msg.getType();
        switch (type) {
            case 7:
                // The returned list replaces the field and the rows, even when it is empty. On
                // save, it is written to the product, so an emptied list clears it.
                specs = (List<CsProductSpec>) msg.getData();
                if(specs != null) showSpecs();
                break;
            case 9:
                // Handled like specs: a non-null list replaces the field and rebuilds the rows.
                attributes = (List<CsProductAttribute>) msg.getData();
                if (attributes != null) showAttributes();
                break;
            case 8:
            	// For an existing product, the category id is written at once; for a new product,
            	// it waits in selectedCategory until save.
            	selectedCategory = (CsCategory)msg.getData();
            	if(!ObjectUtils.isEmpty(selectedCategory) && !ObjectUtils.isEmpty(product))product.setCategoryId(selectedCategory.getId());
                if(!ObjectUtils.isEmpty(selectedCategory))categoryTipView.setText(selectedCategory.getName());
                break;
            default:
                break;
        }
    }
    
    /**
     * Deletes the local compressed file and drops the path, so a later save neither renames nor
     * uploads a photo.
     */
    private void clearPhoto() {
        removePhotoButton.setVisibility(View.INVISIBLE);
        FileUtils.deleteFile(compressedPhotoPath);
    	compressedPhotoPath = null;
    }
    
	
    
	@Event(value = R.id.ll_app_bar_menu1)
	private void saveProduct(View v) {

        final String name = productNameEdit.getText().toString();
        final Integer salePrice;
        Integer packageFee;
        final Integer originPrice;
        try {
            // All three prices go through parseCents; a NumberFormatException from any of them
            // aborts the whole save.
            salePrice = appManager.parseCents(salePriceEdit.getText());
            packageFee = appManager.parseCents(packageFeeEdit.getText());
            originPrice = appManager.parseCents(originPriceEdit.getText());
        } catch (NumberFormatException e) {
            // Nothing is sent, and the form keeps what was typed.
            showToast("请输入正确的数字");
            return;
        }
        final String description = descriptionEdit.getText().toString();

        //商品图片
        if (removePhotoButton.getVisibility() != View.VISIBLE) {
        	Dialogs.showMessage(this, "商品图片不能为空");
		} else {

            //商品名称
            if (ObjectUtils.isEmpty(name)) {
               Dialogs.showMessage(this, "商品名称不能为空");
            } else if (ObjectUtils.isEmpty(salePrice)) {//商品售价
               Dialogs.showMessage(this, "商品价格不能为空");
            } else if (salePrice > 2000000) {
            	showToast("商品价格不得超过20000元");
            } else if (!ObjectUtils.isEmpty(packageFee) && packageFee > 1000000) {
            	showToast("打包费不得超过10000元");
            } else if (ObjectUtils.isEmpty(unitEdit.getText().toString())) {
                showToast("请输入商品计价单位");
			} else if ((ObjectUtils.isEmpty(selectedCategory) && product == null) ||
					(product!=null && product.getCategoryId()==null)) {
            	showToast("请选择商品所属分类");
            } else if (!ObjectUtils.isEmpty(originPrice) && !ObjectUtils.isEmpty(salePrice) && originPrice<salePrice) {
                showToast("商品原价必须大于等于商品现价");
            } else {

				if (isNewProduct) {
					showLoading("正在新建商品");
				}else{
					showLoading("正在编辑商品");
				}


				// A new product object is created only here, and fields that the form does not
				// cover keep their values when editing.
				if(product == null) product = new CsProduct();
				product.setMerchantId(merchant.getId());

		    	// Without a newly picked photo, the existing photo name is kept.
		    	if (!ObjectUtils.isEmpty(compressedPhotoPath)) {
					product.setPhotoName(photoFileName);
				}

				product.setName(name);
				product.setPackageFee(packageFee);
				product.setSalePrice(salePrice);
				product.setOriginPrice(originPrice);
				product.setDescription(description);

                if (!TextUtils.isEmpty(unitEdit.getText().toString())) {
                    product.setUnit(unitEdit.getText().toString());
                }

				if(!ObjectUtils.isEmpty(selectedCategory))product.setCategoryId(selectedCategory.getId());
				// Empty lists are written too, so specs or attributes removed here are removed from
				// the product. Missing lists are not written.
				if(attributes != null) product.setAttributes(attributes);
				if(specs != null) product.setSpecs(specs);

                //执行操作
				if (isNewProduct){
					presenter.addProduct(product);
				}else{
					presenter.updateProduct(product);
				}
            }
		}
	}
	
	
	/**
	 * Runs after the server has saved the product and uses the photo name from the server's
	 * returned product. With no new photo, the screen just closes. The worker thread touches no
	 * views and reports only through the handler: what 0 asks to retry with the same product, and
	 * what 2 shows a toast and finishes.
	 */
	private void uploadPhotoAndSave(final CsProduct savedProduct) {
		if (ObjectUtils.isEmpty(compressedPhotoPath)) {
			finish();
			return;
		}
		showLoading("正在上传图片");
		Thread thread = new Thread() {
			public void run() {
				try {
					// Any read or upload exception lands in the catch and triggers the same retry
					// dialog as a failed upload.
					byte[] bytes = FileIOUtils.readFile2BytesByStream(compressedPhotoPath);
					String photoName = savedProduct.getPhotoName();
					if (!ObjectUtils.isEmpty(photoName)) {

						boolean uploaded = ImageUploader.uploadProductPhoto(bytes, merchant.getId(), photoName);
						if (!uploaded) {
							handler.sendMessage(handler.obtainMessage(0,savedProduct));//继续上传
							return;
						}
						handler.sendMessage(handler.obtainMessage(2,""));
					} else {
						handler.sendMessage(handler.obtainMessage(2, "上传图片出错，没有图片名，请重新编辑"));
					}
				} catch (Exception e) {
					e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0,savedProduct));
				}
			}
		};
		thread.start();
	}

	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the main
	 * thread and may show dialogs and finish.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				hideLoading();
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddEditProductActivity.this);
				DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        // Retry re-runs the upload with the same saved product; cancel leaves the
                        // screen open, but the product itself is already saved.
                        uploadPhotoAndSave((CsProduct)msg.obj);
					}
				};
				dialogBuilder.setTitle("提示").setMessage("是不是网络出问题？图片上传失败了，再试试呗～").setPositiveButton("确定", retryListener).setNegativeButton("取消", null).create().show();
				break;
			case 1:
				hideLoading();
                showToast((String)msg.obj);
				break;
			case 2:
				hideLoading();
                showToast((String)msg.obj);
                finish();
				break;
			default:
				break;
			}
		}
	};



	@Event(R.id.rl_left)
	private void leftBtnOnClick(View v) {
		// Deletion happens only after confirmation, and its result arrives as request 18.
		Dialogs.showConfirm(AddEditProductActivity.this,"您确定要删除此商品吗?","确定","取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoading("正在删除商品");
				presenter.deleteProduct(product.getId());
			}
		},null);

	}

    /**
     * 请求成功回调
     * @param requestId
     * @param data
     */
    @Override
    public void onSuccess(int requestId, Object data) {
        // Only response code 0 is handled here; for request 12 or 19, uploadPhotoAndSave may
        // finish the screen at once when there is no new photo, and the toast and change notice
        // still run.
        super.onSuccess(requestId, data);
        hideLoading();
        AbstractActionResponse response = (AbstractActionResponse)data;
        if (response.getResponseCode() == 0){
            if(requestId == 12){
                CsAddProductResponse addProductResponse = (CsAddProductResponse)data;
                uploadPhotoAndSave(addProductResponse.getCsProduct());
                showToast("添加商品成功");
                notifyProductChanged();
            } else if(requestId == 19){
                CsUpdateProductResponse updateProductResponse = (CsUpdateProductResponse)data;
                uploadPhotoAndSave(updateProductResponse.getCsProduct());
                showToast("编辑商品成功");
                notifyProductChanged();
            }else if(requestId == 18) {
                showToast(response.getResponseMessage());
                // The screen closes and the product list is notified in the same call.
                finish();
                notifyProductChanged();
            }
        }
    }

    /**
     * 通知商品页面更新数据
     */
    private void notifyProductChanged() {
        // Event type 5 tells listening screens to reload their product data.
        EventBusHelper.postEvent(5);
    }

    /**
     * 请求失败回调
     * @param requestId
     * @param data
     */
    @Override
    public void onFailure(int requestId, Object data) {
        super.onFailure(requestId, data);
        hideLoading();
        // Errors are shown only for the add, update and delete requests; a null response shows
        // nothing.
        AbstractActionResponse response = (AbstractActionResponse)data;

        if (response != null){
            String errorMsg = response.getResponseMessage();
            switch (requestId) {
                case 18:
                case 12:
                case 19:
                    showToast(errorMsg);
                    break;
                default:
                    break;
            }
        }
    }
}
