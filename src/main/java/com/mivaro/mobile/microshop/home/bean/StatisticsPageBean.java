/*
 * Holds page-level tracking fields as strings and turns the non-empty ones into one "key=value;"
 * string. Fields are filled by the three-argument constructor or by the setters in any order.
 * getPageValue then reads all of them in a fixed order, and replaceCode strips the final
 * separator. Nothing is validated or escaped, so values go into the output exactly as they were
 * set.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

public class StatisticsPageBean {
	private String pgcate;
	private String pgtitle;
	private String pageid;
	private String prdid;
	private String shopid;
	private String supid;
	private String actype;
	private String sxpshopid;
	private String inpltid;
	private String liveid;
	private String abMainId;
	private String shareid;
	private String tag;
	 public  StatisticsPageBean(){
		 
	 }
	 /**
	  * Parameters arrive as pageid, pgtitle, pgcate, which is not the field order. Swapping
	  * arguments at a call site would put values under the wrong keys in getPageValue.
	  */
	 public  StatisticsPageBean(String pageid,String pgtitle,String pgcate){
		 this.pgcate=pgcate;
		 this.pgtitle=pgtitle;
		 this.pageid=pageid;
	 }
	 
	 /**
	  * Returns the same field as getPgtitle.
	  */
	 public String getPageTitle(){
		 return pgtitle;
	 }
	 
	 public String getSupid() {
	        return supid;
	    }

	    public void setSupid(String supid) {
	        this.supid = supid;
	    }

	    public String getActype() {
	        return actype;
	    }

	    public void setActype(String actype) {
	        this.actype = actype;
	    }

	    public void setPgcate(String pgcate){
		    this.pgcate=pgcate;
	}
	public void setPgtitle(String pgtitle){
		    this.pgtitle=pgtitle;
	}
	
	public String getPgtitle(){
	    return pgtitle;
    }

	public void setPrdid(String prdid){
		    this.prdid=prdid;
	}
	public void setShopid(String shopid){
		    this.shopid=shopid;
	}
	public void setPageid(String pageid){
	        this.pageid=pageid;
	}
	
	public void setShareid(String shareid){
	    this.shareid = shareid;
	}

	public void setTag(String tag){
	    this.tag = tag;
	}
	
	public void setSxpshopid(String sxpshopid) {
        this.sxpshopid = sxpshopid;
    }
	
	public String getSxpshopid(){
        return sxpshopid;
    }
	
    public void setInpltid(String inpltid) {
        this.inpltid = inpltid;
    }

    public String getLiveId() {
        return liveid;
    }

    public void setLiveId(String liveid) {
        this.liveid = liveid;
    }
    public void setAbMainId(String abMainId){
        this.abMainId = abMainId;
    }
	/**
	 * Appends in this order: pgtitle, pageid, pgcate, prdid, shopid, supid, actype, shareid, tag,
	 * sxpshopid, inpltid, liveid, abMainId. A null or empty field is skipped completely, so its
	 * key is left out rather than sent blank. Example: pgtitle "Home" and pageid "p1", rest null,
	 * builds "pgtitle=Home;pageid=p1;", which replaceCode returns as "pgtitle=Home;pageid=p1".
	 * With every field empty the result is "".
	 */
	public  String getPageValue(){
		 StringBuilder strb = new StringBuilder();
		 if (!TextUtils.isEmpty(pgtitle)) {
			strb.append("pgtitle=") ;
			strb.append(pgtitle) ;
			strb.append(";") ;
		 }
		 
		 if (!TextUtils.isEmpty(pageid)) {
			strb.append("pageid=") ;
			strb.append(pageid) ;
			strb.append(";") ;
		 }
		 if (!TextUtils.isEmpty(pgcate)) {
			strb.append("pgcate=") ;
			strb.append(pgcate) ;
			strb.append(";") ;
		 }
		 
		 if (!TextUtils.isEmpty(prdid)) {
			strb.append("prdid=") ;
			strb.append(prdid) ;
			strb.append(";") ;
		 }
		 
		 if (!TextUtils.isEmpty(shopid)) {
			strb.append("shopid=") ;
			strb.append(shopid) ;
			strb.append(";") ;
		 }
		 
		 if (!TextUtils.isEmpty(supid)) {
	            strb.append("supid=") ;
	            strb.append(supid) ;
	            strb.append(";") ;
	         }
		 
		 if (!TextUtils.isEmpty(actype)) {
	            strb.append("actype=") ;
	            strb.append(actype) ;
	            strb.append(";") ;
	         }
		 
		 if (!TextUtils.isEmpty(shareid)) {
	            strb.append("shareid=") ;
	            strb.append(shareid) ;
	            strb.append(";") ;
	         }
		   if(!TextUtils.isEmpty(tag)){
	                strb.append("tag=");
	                strb.append(tag) ;
	                strb.append(";") ;
	         }
		   if (!TextUtils.isEmpty(sxpshopid)) {
	            strb.append("sxpshopid=") ;
	            strb.append(sxpshopid) ;
	            strb.append(";") ;
	         }
		   if (!TextUtils.isEmpty(inpltid)) {
	            strb.append("inpltid=") ;
	            strb.append(inpltid) ;
	            strb.append(";") ;
	         }
		   if (!TextUtils.isEmpty(liveid)) {
	            strb.append("liveid=") ;
	            strb.append(liveid) ;
	            strb.append(";") ;
	         }
		   if (!TextUtils.isEmpty(abMainId)) {
	            strb.append("abMainId=") ;
	            strb.append(abMainId) ;
	            strb.append(";") ;
	         }
		   return replaceCode(strb.toString()) ;	    
	     }
	     
	     /**
	      * Only one trailing ';' is removed. Because endsWith has just matched, lastIndexOf finds
	      * that final character. An empty string is returned unchanged. getPageValue always passes
	      * a non-null string from StringBuilder.toString.
	      */
	     public String replaceCode(String url){
		  	    if(url.endsWith(";")){
		  	        return  url.substring(0, url.lastIndexOf(";"));
		  	    }else{
		  	        return  url;
		  	    }
	     }
}
