/*
 * Keeps a seven-entry score table sorted from highest to lowest and stores it as record 1 of an
 * RMS record store. It also handles the name-entry screen's commands. The constructor fills in
 * defaults; createStore writes them only when the store does not exist yet, and load then replaces
 * them with the stored record. A new score goes through isHighScore, which reloads and compares
 * against the last slot, then through addScore, which inserts it and saves. The record holds seven
 * pairs, each a UTF name followed by an int score, and storage errors are caught and ignored.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

public class HighScoreTable implements CommandListener
{
    private String[] names;
    private int[] scores;
    private Display display;
    private Displayable previous;
    private TextBox nameBox;
    /**
     * This score waits for a name; commandAction records it under the name entered.
     */
    private int pendingScore;
    private GameCanvas game;

    public HighScoreTable(GameCanvas g)
    {
        game = g;
        names = new String[7];
        scores = new int[7];
        for(int i=0; i < names.length; i++)
        {
            names[i] = "NULL";
            scores[i] = 0;
        }
        createStore();
        load();
    }

    public void draw(Graphics g) 
    {     
        // Seven rows share the height from y 10 down to the last text line above 160; with a
        // 16-pixel font that is (144 - 10) / 7 = 19 pixels per row. Scores are right-aligned to
        // end at x 118.
        int startY = 10;
        g.setColor(0xff0000);
        int endY = 140;
        Font textFont = g.getFont();
        int bottomY = 160 - textFont.getHeight();
        int item = (bottomY - startY) / 7;
        for(int i=0; i<scores.length; i++)
        {
            g.drawString(""+(i+1), 10, startY+item*i, 0);
                   g.drawString(Integer.toString(scores[i]), 
                   (endY-22) - textFont.stringWidth(Integer.toString(scores[i])), 
                    startY+item*i, 0);
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if(nameBox == null)
            return;
        if(command.getCommandType() == Command.OK)
        {
            // The trimmed input must be non-empty; an empty name shows an error alert that returns
            // to the name box when dismissed.
            String id = nameBox.getString().trim();
            if(nameBox.size() < 1 || id == null || id.length() == 0)
            {
                Alert error = new Alert("输入出错！", "输入名字不能为空，" +
                                            "请重新输入。", null, 
                                            AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error, nameBox);
            }
            else
            {
                // Names longer than eight characters are cut to their first eight after an info
                // alert.
                if(id.length() > 8)      {

                    Alert message = new Alert("系统提示！", "输入名字太长，" +
                                              "系统将自动截去超长部分。", 
                                              null, AlertType.INFO);
                    message.setTimeout(Alert.FOREVER);
                    display.setCurrent(message);
                    id = id.substring(0, 8);
                }
                addScore(id, pendingScore);
                display.setCurrent(previous);
                // After saving, handleMenuAction receives "排行榜"; Cancel instead sends "主菜单"
                // without recording the score.
                game.handleMenuAction("排行榜");
            }
        }
        else if(command.getCommandType() == Command.CANCEL)
        {
            game.handleMenuAction("主菜单");
            display.setCurrent(previous);

        }
    }

    private void save() 
    {
        try   {
            RecordStore rs = RecordStore.openRecordStore(
                                "${game.name}",false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for(int i=0; i<names.length; i++)
            {
                dos.writeUTF(names[i]);
                dos.writeInt(scores[i]);
            }
            byte[] data = baos.toByteArray();
            // Record 1 is overwritten in place; createStore added it as a new store's first
            // record, which RMS numbers 1.
            if(data != null)
                rs.setRecord(1, data, 0, data.length);

            if(rs != null)
                rs.closeRecordStore();
            dos.close();
            baos.close();
        }
        catch(Exception e)  {         }
    }

    private void createStore() 
    {
        RecordStore rs = null;
        try   {
            // Opening without create succeeds only for an existing store, which is then left
            // untouched so saved scores survive.
            rs = RecordStore.openRecordStore("${game.name}",false);
            if(rs != null)
            {
                rs.closeRecordStore();
                return;
            }
        }
        catch(Exception e)  {         }

        try   {
            RecordStore rs2 = RecordStore.openRecordStore("${game.name}",true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for(int index=0; index<names.length; index++)
            {
                dos.writeUTF(names[index]);
                dos.writeInt(scores[index]);
            }
            byte[] data = baos.toByteArray();
            rs2.addRecord(data, 0, data.length);
            rs2.closeRecordStore();
            dos.close();
            baos.close();
        }
        catch(Exception e)  {        }
    }

    private void load() 
    {
        try   {
            RecordStore rs = RecordStore.openRecordStore("${game.name}",false);
            byte[] recData = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(recData);
            DataInputStream dis = new DataInputStream(bais);
            for(int index=0; index<names.length; index++)
            {
                names[index] = dis.readUTF();
                scores[index] = dis.readInt();
            }
            if(rs != null) rs.closeRecordStore();
            dis.close();
            bais.close();
        }
        catch(Exception e)  {   }
    }

    public boolean isHighScore(int score) 
    {
        // Reloads so the check uses the stored scores. The score must be strictly greater than the
        // lowest entry, so a tie with seventh place does not qualify.
        load();
        if(scores[scores.length-1] < score)
        {
            return true;
        }
        return false;
    }

    public void addScore(String name, int score) 
    {
        // The new entry replaces the lowest slot, and one backward bubble pass moves it up into
        // place. Example: [50,40,30,20,10,5,0] plus 35 swaps past 5, 10, 20 and 30 and stops below
        // 40, giving [50,40,35,30,20,10,5]; an equal score stays below the existing one.
        names[scores.length-1] = name;
        scores[scores.length-1] = score;
        for(int i=scores.length-2; i>=0; i--)
        {
            if(scores[i+1] > scores[i])
            {
                int tempScore = scores[i+1];
                scores[i+1] = scores[i];
                scores[i] = tempScore;
                String tempName = names[i+1];
                names[i+1] = names[i];
                names[i] = tempName;
            }
        }
        save();
    }
}
