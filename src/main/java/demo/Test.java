/*
 * Sample methods exported to JavaScript that compute a value, push it back to JS through
 * CallBackToJS, and also return it.
 */
package demo;

import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

public class Test {
    public String op;
    public Test(String op_) {
        this.op = op_;
    }
    //要导出的方法,运算符
    public int operator(int a_, int b_) {

        //获得加法运算
        if ("+".equals(op)) {
            //调用CallBackToJS方法，回调JS中的同名方法，来返回请求结果
            ExportJavaFunction.CallBackToJS(this, "operator", a_ + b_);
            // int arithmetic wraps on overflow.
            return a_ + b_;
        }
        //获得减法运算
        else if ("-".equals(op)) {
            ExportJavaFunction.CallBackToJS(this, "operator", a_ - b_);
            return a_ - b_;
        }
        // Any op other than "+" or "-", including null, returns 0 without calling back to JS.
        return 0;
    }

    //要导出的方法
    public static boolean DoTest(boolean enable) {
        Log.e("0", "===DoTest()00::" + enable);
        // The JS callback always receives "test", whatever enable is.
        ExportJavaFunction.CallBackToJS(Test.class,"DoTest","test");
        Log.e("0", "===DoTest()11::" + enable);
        return enable;
    }

}
