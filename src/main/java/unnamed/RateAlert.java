/*
 * Shows a modal alert asking the user to rate the app, with a Rate command and either Exit or
 * Back, and acts on the chosen command as its own listener. Rate opens a store page through
 * platformRequest and records the outcome in RecordStorage under Rated; Exit stops the midlet and
 * Back returns to the main canvas.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RateAlert implements CommandListener {

    private String title = "";
    private Command rateCommand, exitCommand,backCommand;
    private EnjoyFishingMidlet midlet;
    private boolean showExit = true;

    public RateAlert(EnjoyFishingMidlet myMIDlet, String title) {
        this.title = title;
        this.midlet = myMIDlet;
    }

    /**
     * Commands are created again on each call, and only the Exit or the Back command is made, to
     * match isExit.
     */
    public final void show(boolean isExit) {
        this.showExit = isExit;
        Alert alert = new Alert(title);
        alert.setString("Why not send love to us by rating.");
        // With FOREVER the alert stays until the user picks a command.
        alert.setTimeout(Alert.FOREVER);
        rateCommand = new Command("Rate", Command.OK, 1);
        if (isExit) {
            exitCommand = new Command("Exit", Command.EXIT, 2);
        } else {
            backCommand = new Command("Back", Command.EXIT, 2);
        }
        alert.addCommand(rateCommand);
        if (isExit) {
            alert.addCommand(exitCommand);
        } else {
            alert.addCommand(backCommand);
        }
        alert.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == rateCommand) {
            String url = "http://store.ovi.mobi/content/390121/comments/add";
            try {
                // Under MIDP, a true result means the midlet must exit before the platform can
                // open the request.
                boolean ans = midlet.platformRequest(url);
                // Rated is saved as Yes, before the app may be destroyed or paused, since only
                // exceptions mark it No.
                RecordStorage.saveValue("Rated", "Yes");
                // Only the exit variant leaves the app after rating, destroying it when
                // platformRequest asks for an exit and pausing it otherwise; the back variant
                // stays on the alert.
                if (showExit) {
                    if (ans) {
                        midlet.notifyDestroyed();
                    } else {
                        midlet.notifyPaused();
                    }
                }
            } catch (ConnectionNotFoundException e) {
                RecordStorage.saveValue("Rated", "No");
            } catch (Exception e) {
                RecordStorage.saveValue("Rated", "No");
            }

        } else if (c == exitCommand) {
            midlet.midpStop();
        } else if (c == backCommand) {
            EnjoyFishingMidlet.midlet.callMainCanvas();
        }
    }
}
