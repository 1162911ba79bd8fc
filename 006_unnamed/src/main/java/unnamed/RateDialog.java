package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.RecordStorage;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RateDialog implements CommandListener {

    private String title = "";
    private Command rateCommand;
    private Command exitCommand;
    private Command backCommand;
    private EnjoyFishingMidlet midlet;
    private boolean exitOnRate = true;

    public RateDialog(EnjoyFishingMidlet midlet, String title) {
        this.title = title;
        this.midlet = midlet;
    }

    /**
     * exitOnRate decides whether the second button is Exit or Back.
     */
    public final void show(boolean exitOnRate) {
        this.exitOnRate = exitOnRate;
        Alert alert = new Alert(title);
        alert.setString("Why not send love to us by rating.");
        alert.setTimeout(Alert.FOREVER);
        rateCommand = new Command("Rate", Command.OK, 1);
        if (exitOnRate) {
            exitCommand = new Command("Exit", Command.EXIT, 2);
        } else {
            backCommand = new Command("Back", Command.EXIT, 2);
        }
        alert.addCommand(rateCommand);
        if (exitOnRate) {
            alert.addCommand(exitCommand);
        } else {
            alert.addCommand(backCommand);
        }
        alert.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == rateCommand) {
            try {
                boolean status = midlet.platformRequest("http://store.ovi.mobi/content/390121/comments/add");
                // When leaving after rating, the app closes if the request must close it first,
                // and otherwise only pauses.
                if (exitOnRate) {
                    if (status) {
                        midlet.notifyDestroyed();
                    } else {
                        midlet.notifyPaused();
                    }
                }
                // Rated is stored as Yes even when the app is only pausing; any failure stores No.
                RecordStorage.write("Rated", "Yes");
            } catch (ConnectionNotFoundException cnfex) {
                RecordStorage.write("Rated", "No");
            } catch (Exception ex) {
                RecordStorage.write("Rated", "No");
            }

        } else  if (command == exitCommand) {
            midlet.midpStop();
        } else if (command == backCommand) {
            EnjoyFishingMidlet.midlet.callMainCanvas();
        }
    }
}
