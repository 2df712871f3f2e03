/* Stand-in for the Chuanglan liveness SDK (see CLLCSDKManager): what one detection asks for. */
package com.chuanglan.cllc.modle;

public class CLLCParameter {
    public int[] motionList = new int[0];
    public String outputType, complexity, name = "", cardNo = "";
    public int time;
    public boolean hack;

    public void setMotionList(int[] motionList) { this.motionList = motionList; }

    public void setOutputType(String outputType) { this.outputType = outputType; }

    public void setComplexity(String complexity) { this.complexity = complexity; }

    public void setTime(int time) { this.time = time; }

    public void setName(String name) { this.name = name; }

    public void setCardNo(String cardNo) { this.cardNo = cardNo; }

    public void setHack(boolean hack) { this.hack = hack; }
}
