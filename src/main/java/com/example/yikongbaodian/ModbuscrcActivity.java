/*
 * Two Modbus helper tools share one screen. The first splits a hex command string into byte pairs,
 * runs them through crc16 and shows the two check bytes; any edit to the command clears that
 * output. The second converts between IEEE 754 hex text and a decimal number. It works in
 * whichever direction has its field filled, using the byteSwap and doublePrecision flags that the
 * two radio groups set and the convert button reads at click time. showToast reuses one Toast
 * object and only updates its text.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ModbuscrcActivity extends AppCompatActivity {
    /**
     * Set by the first radio group. When true, the two bytes inside each 2-byte word are swapped
     * in both conversion directions, so "AABBCCDD" is handled as "BBAADDCC".
     */
    public Boolean byteSwap=false;
    /**
     * Set by the second radio group. False means a 4-byte float with 8 hex digits; true means an
     * 8-byte double with 16 hex digits.
     */
    public Boolean doublePrecision=false;
    /**
     * Lookup table for byteToHex: index 0 to 15 gives the uppercase digit.
     */
    public static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
    //Toast提示框（自动取消）
    public Toast toast;
    /**
     * Creates the Toast on first use and afterwards only changes its text, so a new message
     * updates the toast already up rather than making another.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        toast.show();
    }
    /**
     * Computes the Modbus CRC-16 over byteData, whose entries are expected to be 0 to 255. It
     * returns a new array holding the input followed by the CRC low byte, then the high byte.
     * Example: 01 03 00 00 00 01 gives CRC 0x0A84, so the array ends with 0x84, 0x0A. An empty
     * input leaves the register at 0xFFFF, so both appended bytes are 0xFF.
     */
    public static int[] crc16(int[] byteData) {
        //目标多项式：x16+x15+x2+1，即0x8005
        //初始值为0xFFFF
        int wCRCin = 0xFFFF;
        //定义常数多项式
        int wCPoly = 0xA001;
        //依次和字节数组的每一个字节进行异或
        for (int b : byteData) {
            // Only the low byte of the register takes in the data byte; the high byte carries over
            // from the previous byte's shifts.
            wCRCin = wCRCin ^ b;
            /*
             * 右移八次，相当于每个字节和多项式8次异或
             * 右移的时候被移除的位，用1取出，如果是1，则用0xA001异或
             * 如果不是1则继续异或
             */
            for (int i = 0; i < 8; i++) {
                int absRightMoveBit = wCRCin & 0x000001;
                // With inputs of 0 to 255 the register stays within 16 bits and is never negative,
                // so this shift brings in zeros.
                wCRCin = wCRCin >> 1;
                if (absRightMoveBit == 1) {
                    // 0xA001 is 0x8005 with its 16 bits reversed. That form fits this loop because
                    // it takes out the low bit first.
                    wCRCin = wCRCin ^ wCPoly;
                }
            }
        }
        //因为byteData多了两位，所以我们要重新分配一个新数组接收
        int[] returnInt = new int[byteData.length + 2];
        System.arraycopy(byteData, 0, returnInt, 0, byteData.length);
        //加上效验位
        returnInt[returnInt.length - 2] = wCRCin&0xff;
        // No mask is needed here, because the register holds at most 16 bits and the shift leaves
        // a value from 0 to 255.
        returnInt[returnInt.length - 1] = wCRCin >> 8;
        return returnInt;
    }
    /**
     * Formats a value from -128 to 255 as two uppercase hex digits. A negative value is read as
     * its unsigned byte, so -1 becomes 255 and "FF", and 10 becomes "0A". Input must stay in that
     * range, since first and second index hexDigits directly.
     */
    public String byteToHex(int num) {
        //如果需要考虑负值，加场短代码即可
        if(num<0) {
            num = 256+num;
        }
        // Example: 171 gives 10 and 11, so "AB".
        int first = num / 16;
        int second = num % 16;
        return hexDigits[first] + hexDigits[second];
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modbuscrc);
        EditText modbus_edit =  findViewById(R.id.modbus);
        Button start_btn=findViewById(R.id.start_btn);
        TextView show_txt =  findViewById(R.id.show_txt);
        EditText hex_edit=  findViewById(R.id.hex);
        EditText num_edit=  findViewById(R.id.num);
        // RadioGroup1 drives byteSwap and RadioGroup2 drives doublePrecision; convert_btn reads
        // both flags when clicked.
        RadioGroup radioGroup1=findViewById(R.id.RadioGroup1);
        RadioGroup radioGroup2=findViewById(R.id.RadioGroup2);
        //按钮的点击事件处理
        Button convert_btn=findViewById(R.id.convert_btn);
        //检测modbus指令长度
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an even number of characters splits into whole bytes. An empty field also
                // passes and shows "FFFF", the CRC of no bytes.
                if(modbus_edit.getText().toString().length()%2==0) {
                    char digits[] = modbus_edit.getText().toString().toCharArray();
                    String pairs[] = new String[digits.length / 2];
                    for (int i = 0; i < digits.length / 2; i++) {
                        // Pairs are taken left to right, so "010300000001" gives 01, 03, 00, 00,
                        // 00, 01.
                        pairs[i] = String.valueOf(digits[i * 2]) + String.valueOf(digits[i * 2 + 1]);
                    }
                    int commandBytes[] = new int[digits.length / 2];
                    for (int i = 0; i < digits.length / 2; i++) {
                        // Each pair is read as base 16, so "FF" and "ff" both give 255. Two hex
                        // digits always land in 0 to 255, the range crc16 and byteToHex expect.
                        commandBytes[i] = new BigInteger(pairs[i], 16).intValue();
                    }
                    int[] endInt = crc16(commandBytes);
                    // Cleared first, because the loop below appends.
                    show_txt.setText("");
                    // Only the last two entries, the CRC bytes, are shown, low byte first; the
                    // example command shows "840A".
                    for (int i = endInt.length - 2; i < endInt.length; i++) {
                        show_txt.append(byteToHex(endInt[i]));
                    }
                }else{
                    showToast("指令位数不能为奇数");
                }
            }
        });
        modbus_edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                // Any edit clears the shown CRC, so the output never belongs to older input.
                show_txt.setText("");
            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });
//切换选项
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After a conversion both fields are filled; a new swap order would make that pair
                // disagree, so both are cleared. A field pair with one side empty is left as it
                // is.
                if(hex_edit.getText().toString().length()!=0&&num_edit.getText().toString().length()!=0)
                {
                    num_edit.setText("");
                    hex_edit.setText("");
                }
                RadioButton radioButton = findViewById(checkedId);
                // Matched on the button label: 否 turns swapping off and 是 turns it on. Any other
                // label leaves byteSwap unchanged.
                switch (radioButton.getText().toString()) {
                    case "否":
                        byteSwap = false;
                        break;
                    case "是":
                        byteSwap = true;
                        break;
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                // The hint shows the length the convert check will demand: 8 digits for 单精度 and 16
                // for 双精度. Unlike the swap group, this does not clear the fields.
                switch (radioButton.getText().toString()) {
                    case "单精度":
                        doublePrecision = false;
                        hex_edit.setHint("四字节(八位)十六进制字符串");
                        break;
                    case "双精度":
                        doublePrecision = true;
                        hex_edit.setHint("八字节(十六位)十六进制字符串");
                        break;
                }
            }
        });
        convert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one field must be filled. That field is the source and the other
                // receives the result.
                if((hex_edit.getText().toString().length()!=0&&num_edit.getText().toString().length()!=0)||(hex_edit.getText().toString().length()==0&&num_edit.getText().toString().length()==0)){
                    showToast("参数填写不规范");
                }else{
                    //hex转浮点
                    if(hex_edit.getText().toString().length()!=0){
                        // The length must match the chosen precision: 8 digits for a float, 16 for
                        // a double.
                        if((doublePrecision&&hex_edit.getText().toString().length()!=16)||(!doublePrecision&&hex_edit.getText().toString().length()!=8)){
                            showToast("字符数错误");
                        }else{
                            //交换算法
                            String temp="";
                            String hex="";
                            if(byteSwap){
                                // Steps two characters at a time. At index 0, 4, 8 and so on, the
                                // byte is held in temp; at the next step it is written after its
                                // partner. "AABBCCDD" gives "BBAADDCC", and 16 digits swap the
                                // same way inside each 4-digit group.
                                for(int index=0;index<hex_edit.getText().toString().length()-1;index+=2){
                                    if(index%4==0){
                                        temp=hex_edit.getText().toString().substring(index,index+2);
                                    }else{
                                        hex=hex+hex_edit.getText().toString().substring(index,index+2)+temp;
                                    }
                                }
                            }else{
                                //    不交换算法
                                hex=hex_edit.getText().toString();
                            }
                            if(!doublePrecision){
                                Boolean negative=false;
                                // A leading A to F means the sign bit is set. Mapping that digit
                                // down by 8 clears the bit, and the sign is added back as "-" on
                                // the text. Example: "C0400000" becomes "40400000", which is 3.0,
                                // and shows as "-3". The unsigned parses take the other patterns
                                // with the sign bit set (a leading 8 or 9), whose float shows its
                                // own sign; negative zero shows as "0".
                                if(hex.substring(0,1).equals("A")){
                                    hex="2"+hex.substring(1,8);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("B")){
                                    hex="3"+hex.substring(1,8);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("C")){
                                    hex="4"+hex.substring(1,8);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("D")){
                                    hex="5"+hex.substring(1,8);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("E")){
                                    hex="6"+hex.substring(1,8);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("F")){
                                    hex="7"+hex.substring(1,8);
                                    negative=true;
                                }
                                // The binary round trip gives back the same 32 bits as the first
                                // parse, and intBitsToFloat reads them as IEEE 754, so 40400000
                                // gives 3.0. A leading lowercase a to f misses the checks above:
                                // its sign bit stays set and the float carries the minus itself.
                                float a = Float.intBitsToFloat(Integer.parseUnsignedInt(Integer.toBinaryString(Integer.parseUnsignedInt(hex,16)),2));
                                // BigDecimal(float) keeps the exact binary value, so 3DCCCCCD
                                // shows as 0.100000001490116119384765625, not 0.1. Infinity and
                                // NaN have no BigDecimal and show as Java writes them.
                                String plainString = Float.isFinite(a) ? new BigDecimal(a).toPlainString() : String.valueOf(a);
                                if(negative==true){
                                    num_edit.setText("-"+plainString);
                                }else{
                                    num_edit.setText(plainString);
                                }
                            }else{
                                Boolean negative=false;
                                // Same sign handling for 16 digits.
                                if(hex.substring(0,1).equals("A")){
                                    hex="2"+hex.substring(1,16);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("B")){
                                    hex="3"+hex.substring(1,16);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("C")){
                                    hex="4"+hex.substring(1,16);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("D")){
                                    hex="5"+hex.substring(1,16);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("E")){
                                    hex="6"+hex.substring(1,16);
                                    negative=true;
                                }
                                if(hex.substring(0,1).equals("F")){
                                    hex="7"+hex.substring(1,16);
                                    negative=true;
                                }
                                // Same path on 64 bits: the parses keep the bit pattern unchanged
                                // and longBitsToDouble reads it, so 4000000000000000 gives 2.0.
                                double b = Double.longBitsToDouble(Long.parseUnsignedLong(Long.toBinaryString(Long.parseUnsignedLong(hex,16)),2));
                                String plainString = Double.isFinite(b) ? new BigDecimal(b).toPlainString() : String.valueOf(b);
                                if(negative==true){
                                    num_edit.setText("-"+plainString);
                                }else{
                                    num_edit.setText(plainString);
                                }
                            }
                        }
                    }else{
                        //float转hex
                        String hex="";
                        try {
                            if(!doublePrecision){
                                // Raw bits keep the sign, so 1.0f gives "3f800000" and -1.0f gives
                                // "bf800000". %08x keeps leading zeros and writes lowercase, which
                                // is why the output is upper-cased below.
                                hex = String.format("%08x", Float.floatToRawIntBits(Float.parseFloat(num_edit.getText().toString())));
                            }else{
                                // %016x keeps all 16 digits, so 1.0 gives "3ff0000000000000"
                                // before upper-casing.
                                hex = String.format("%016x", Double.doubleToRawLongBits(Double.parseDouble(num_edit.getText().toString())));
                            }
                        } catch (NumberFormatException e) {
                            // A lone "-" or "." is no number yet, so it is refused like an empty
                            // field.
                            showToast("参数填写不规范");
                            // Returning here leaves the hex field untouched.
                            return;
                        }
                        //交换算法
                        if(byteSwap){
                            String temp="";
                            String swapped="";
                            // Same pairwise swap as the hex-to-number path, so a swapped output
                            // fed back with swapping on returns the original number.
                            for(int index=0;index<hex.length()-1;index+=2){
                                if(index%4==0){
                                    temp=hex.substring(index,index+2);
                                }else{
                                    swapped=swapped+hex.substring(index,index+2)+temp;
                                }
                            }
                            // Upper-cased so the output matches the letters the sign checks in the
                            // reverse direction look for.
                            hex_edit.setText(swapped.toUpperCase());
                        }else{
                            //    不交换算法
                            hex_edit.setText(hex.toUpperCase());
                        }
                    }
                }
            }
        });
    }
}
