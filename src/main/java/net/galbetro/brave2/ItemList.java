/*
 * Loads item names and item descriptions from two raw text resources, cutting each into 55 entries
 * with loadText(), and fills a fixed table of 55 int parameters. loadText() keeps its scan
 * position in tindex, nowText and tlength between calls, so the constructor resets them before
 * parsing the second resource.
 */
package net.galbetro.brave2;

import android.content.res.Resources;

import java.io.InputStream;

public	class	ItemList{
	
// [変数] ============================================
String[]	dat;
String[]	text;
int[]		param;

byte[]		textData;
boolean		tEnd;

int			nowText;
int			tindex;
int			tlength;
int			tlength_a;

// [コンストラクタ] ==================================
public	ItemList(){
	int i;
	InputStream	ins;Resources res;
// Item
	res	= brave2.app.getResources();
	ins	= res.openRawResource(R.raw.itemname);
	try {
		// available() sizes the buffer for the whole resource; on any exception textData becomes
		// null.
		tlength_a = ins.available();
		textData = new byte[tlength_a];
		ins.read(textData);
		ins.close ();
	} catch (Exception er) {
		
		textData = null;
	}
	dat  = new String[55];
	nowText  = 0;
	tindex   = 0;
	tlength  = 0;
	for(i=0;i<55;i++){dat[i]=loadText(textData);}
	
//Info	
	ins	= res.openRawResource(R.raw.iteminfo);
	try {
		tlength_a = ins.available();
		textData = new byte[tlength_a];
		ins.read(textData);
		ins.close ();
	} catch (Exception er) {
		
		textData = null;
	}
	text = new String[55];
	// Without this reset loadText() would resume at the end position left by the name pass.
	nowText  = 0;
	tindex   = 0;
	tlength  = 0;
	for(i=0;i<55;i++){text[i]=loadText(textData);}
//Param
	param=new int[55];
	param[ 0]=100;
	param[ 1]=200;
	param[ 2]=300;
	param[ 3]=400;
	param[ 4]=500;
	param[ 5]=150;
	param[ 6]=0;
	param[ 7]=0;
	param[ 8]=0;
	param[ 9]=0;
	param[10]=100;
	param[11]=150;
	param[12]=300;
	param[13]=400;
	param[14]=500;
	param[15]=120;
	param[16]=0;
	param[17]=0;
	param[18]=0;
	param[19]=0;
	param[20]=0;
	param[21]=0;
	param[22]=0;
	param[23]=0;
	param[24]=0;
	param[25]=0;
	param[26]=0;
	param[27]=0;
	param[28]=0;
	param[29]=0;
	param[30]=10;
	param[31]=20;
	param[32]=25;
	param[33]=10;
	param[34]=0;
	param[35]=0;
	param[36]=0;
	param[37]=0;
	param[38]=0;
	param[39]=0;
	param[40]=50;
	param[41]=50;
	param[42]=100;
	param[43]=100;
	param[44]=0;
	param[45]=0;
	param[46]=0;
	param[47]=0;
	param[48]=0;
	param[49]=0;
	param[50]=0;
	param[51]=0;
	param[52]=0;
	param[53]=0;
	param[54]=0;
}
//System
String loadText(byte tdat[]){
	int i;
	String	rdat=null;
	
	for(i=tindex;i<tlength_a;i++){
		if(tdat[i]=='\\'){
				 switch(tdat[++i]){
				  	case 'e':tEnd=true;		break;
				    case 'i':nowText=i+1;
				    		 tlength=0;		break;
				 }
				 if(tEnd==true)break;
		}else
		if(tdat[i]=='\r'){nowText=i+1; tlength=0;}else
		if(tdat[i]=='\n'){nowText=i+1; tlength=0;}else
		if(tdat[i]=='@' ){
				 rdat=new String(tdat,nowText,tlength);
				tindex=i+1;
				nowText=tindex;tlength=0;break;
		}else tlength++;		 
	}
	return	rdat;
}
}
