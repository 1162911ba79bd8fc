/*
 * Shows an alert asking the user to rate the app, with a Rate command plus Exit when exitOnRate is
 * set or Back otherwise, and handles the chosen command. Rate issues a platform request and
 * records "Yes" or "No" under "Rated" through RecordStorage; with exitOnRate it then destroys or
 * pauses the midlet. Exit calls midpStop, and Back returns to the main canvas.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RateDialog implements CommandListener
{

    private String title = "";
    private Command rateCommand;
    private Command exitCommand;
    private Command backCommand;
    private EnjoyFishingMidlet midlet;
    private boolean exitOnRate = true;

    public RateDialog(EnjoyFishingMidlet midlet, String title)
    {
        this.title = title;
        this.midlet = midlet;
    }

    public final void show(boolean exitOnRate)
    {
        this.exitOnRate = exitOnRate;
        Alert alert = new Alert(title);
        alert.setString("Why not send love to us by rating.");
        alert.setTimeout(Alert.FOREVER);


        // A fresh Rate command is made on each show, and only one of Exit or Back is created to
        // match the flag; both are EXIT type at priority 2.
        rateCommand = new Command("Rate", Command.OK, 1);

        if (exitOnRate)
        {
            exitCommand = new Command("Exit", Command.EXIT, 2);
        }
        else
        {
            backCommand = new Command("Back", Command.EXIT, 2);
        }


        alert.addCommand(rateCommand);
        if (exitOnRate)
        {
            alert.addCommand(exitCommand);
        }
        else
        {
            alert.addCommand(backCommand);
        }
        // Once commands are added, the alert no longer has its default dismiss command, so with a
        // FOREVER timeout it stays until one of them is chosen.
        alert.setCommandListener(this);


        Display.getDisplay(midlet).setCurrent(alert);
    }

    @Override
    public final void commandAction(Command iCommand, Displayable arg1)
    {

        if (iCommand == rateCommand)
        {
            try
            {
                // platformRequest returns true when the midlet must exit before the request can be
                // served, which is why true leads to notifyDestroyed below.
                boolean success = midlet.platformRequest("http://store.ovi.mobi/content/390121/comments/add");
                // "Yes" is tracked whether or not exitOnRate applied, before the app may be
                // destroyed. Any exception is tracked as "No".
                RecordStorage.saveValue("Rated", "Yes");
                if (exitOnRate)
                {
                    if (success)
                    {
                        midlet.notifyDestroyed();
                    }
                    else
                    {
                        midlet.notifyPaused();
                    }
                }
            }
            catch (ConnectionNotFoundException ex)
            {
                RecordStorage.saveValue("Rated", "No");
            }
            catch (Exception ex)
            {
                RecordStorage.saveValue("Rated", "No");
            }
        }
        else if (iCommand == exitCommand)
        {
            midlet.midpStop();
        }
        else if (iCommand == backCommand)
        {
            EnjoyFishingMidlet.midlet.callMainCanvas();
        }
    }
}
