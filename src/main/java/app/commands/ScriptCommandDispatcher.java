/*
 * Maps script command names to integer ids and runs a command by id, reading arguments from a
 * ScriptContext and pushing any result back onto it. The constructor registers each name and id
 * pair, then hands itself to the context through setDispatcher. Callers turn a name into an id
 * with getId and pass that id to execute. Most cases append entries to the ScriptBuilder singleton
 * rather than acting at once, while a few act directly on timing, console output,
 * GameCanvas.currentGraphics, the viewport or the camera.
 */
package app.commands;

import app.game.GameRegistry;
import app.media.CommonUtil;

import game.GameController;
import game.SaveData;

import app.ui.render.GameCanvas;
import app.ui.render.ScreenLayout;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

public class ScriptCommandDispatcher {
	/**
	 * Source of command arguments, read by index with getInt or getString, and target for results
	 * pushed with pushInt.
	 */
	protected ScriptContext context;
	/**
	 * Needed only by command 4. It must be assigned before a script calls repaint, because the
	 * constructor never sets it.
	 */
	public Canvas canvas;
	/**
	 * Created lazily by the first register call. It maps upper-cased command names to Integer ids.
	 */
	private Hashtable commandIds = null;
	/**
	 * Scratch holder shared by register and getId. It keeps no meaning between calls.
	 */
	private Integer lastId;

	public ScriptCommandDispatcher(ScriptContext context) {
		this.context = context;
		// A single try wraps every registration, so the first duplicate stops all the names after
		// it. The stack trace is printed and construction still finishes with setDispatcher.
		try {
			register("getTime", 1);
			register("print", 2);
			register("println", 3);
			register("repaint", 4);
			register("sleep", 5);
			register("drawLine", 6);
			register("getSystem", 7);
			register("drawString", 8);
			register("getRandomInt", 9);
			register("screenXToWorldX", 10);
			register("screenYToWorldY", 11);
			register("beginScript", 12);
			register("overScript", 13);
			register("playerMoveTo", 14);
			register("talk", 15);
			register("objMoveTo", 16);
			register("isTaskOver", 17);
			register("addTalk", 18);
			register("addFuntion", 19);
			register("transport", 20);
			register("createNpc", 21);
			register("deleteNpc", 22);
			register("screenAppear", 23);
			register("screenDisappear", 24);
			register("focusToObj", 25);
			register("focusAtObj", 26);
			register("focusToPoint", 27);
			register("objSetDir", 28);
			register("showFace", 29);
			register("deleteFace", 30);
			register("isEventOver", 31);
			register("overEvent", 32);
			register("wait", 33);
			register("screenEffect", 34);
			register("shake", 35);
			register("createStaticEffect", 36);
			register("setObjUsable", 37);
			register("setGameState", 38);
			register("enterFight", 39);
			register("createDynamicEffect", 40);
			register("objSetAction", 41);
			register("objSetState", 42);
			register("objSetXY", 43);
			register("trig", 44);
			register("loadScript", 45);
			register("systemText", 46);
			register("addExp", 47);
			register("addProp", 48);
			register("beginTask", 49);
			register("overTask", 50);
			register("initVScreenHeight", 51);
			register("initScreenXY", 52);
			register("worldMap", 53);
			register("huifu", 54);
			register("jiaocheng", 55);
			register("Ctrochoid", 56);
			register("Ltrochoid", 57);
			register("addJumpScript", 58);
			register("learnSkill", 59);
			register("movieLoad",139);
			register("movieInitViewport",140);
			register("movieMoveViewportInWorld",141);
			register("movieMoveViewportInScreen",142);
			register("movieText",143);
			register("movieLevelToGame",144);
			register("movieSetBgColor",145);
			register("movieSetSpxXY",146);
			register("movieWait",147);
			register("movieShake",148);
			register("movieSetSpxAction",149);
			register("movieSetVieportSize",150);
			register("movieSetJianBian",151);
			register("movieSetSpxIsShow",152);
			register("movieStart",153);
			register("movieOver",154);
			// Ids need not be contiguous or in order: putStack takes 100, which sits between the
			// basic commands and the movie block starting at 139.
			register("putStack",100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.setDispatcher(this);
	}

	protected void register(String commandName, int commandId) throws Exception {
		if (commandIds == null)
			commandIds = new Hashtable();
		// Names are stored upper-cased, so "talk" and "TALK" count as the same name and the second
		// registration throws.
		commandName = commandName.toUpperCase();
		if (commandIds.containsKey(commandName))
			throw new Exception("方法重名" + commandName);
		lastId = new Integer(commandId);
		// Hashtable.contains tests values, not keys, so this rejects an id already given to
		// another name.
		if (commandIds.contains(lastId))
			throw new Exception("方法重号" + commandId);
		commandIds.put(commandName, lastId);
	}

	/**
	 * The lookup key is not upper-cased here, so callers must pass the upper-case form. For
	 * example, "PRINT" returns 2 while "print" returns -1, the same result as an unknown name.
	 */
	public int getId(String name) {
		if (commandIds != null) {
			lastId = (Integer) commandIds.get(name);
			if (lastId != null)
				return lastId.intValue();
		}
		return -1;
	}

	/**
	 * Ids with no case fall to default and do nothing. Argument indexes start at 0 for each
	 * command, and only some commands push a result.
	 */
	public void execute(int paramNumber, int commandId) {
		int time;
		String str;
		int j;
		int i;
		int l;
		int k;
		// The switch body is one scope, so variables declared in an earlier case (a1, a3, a4, a4b,
		// a5) are reused by later cases. Each case must assign them before reading them. Moving or
		// deleting the declaring case would stop the later cases from compiling.
		switch (commandId) {
		case 1: // getTime
			// The cast keeps only the low 32 bits of the millisecond clock, so the value wraps and
			// can be negative. Only differences between two readings are meaningful.
			time = (int) System.currentTimeMillis();

			context.pushInt(time);
			break;
		case 2: // print
			str = context.getString(0);

			System.out.print(str);
			break;
		case 3: // println
			str =  context.getString(0);

			System.out.println(str);
			break;
		case 4: // repaint
				canvas.repaint();
			break;
		case 5: // sleep
			int ms = context.getInt(0);
			try {
				// Blocks the thread that is running the script for the given number of
				// milliseconds. An interruption is printed and the command simply ends.
				Thread.sleep(ms);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 6: // drawLine
			int x1 = context.getInt(0);
			int y1 = context.getInt(1);
			int x2 = context.getInt(2);
			int y2 = context.getInt(3);
			int color = context.getInt(4);

			GameCanvas.currentGraphics.setColor(color);
			GameCanvas.currentGraphics.drawLine(x1,y1,x2,y2);
			break;
		case 7:
			// Selector 0 pushes the clip width and 1 pushes the clip height. Any other selector
			// pushes 0.
			int a1 = context.getInt(0);

			int a2 = 0;
			switch (a1) {
			case 0:
				a2 = ScreenLayout.clipWidth;
				break;
			case 1:
				a2 = ScreenLayout.clipHeight;
				break;
			default:
				break;
			}
			context.pushInt(a2);
			break;
		case 8:
			String str2 = context.getString(0);
			int x = context.getInt( 1);
			int y = context.getInt( 2);
			int co = context.getInt( 3);

			GameCanvas.currentGraphics.setColor(co);
			// An anchor of 0 is treated by MIDP Graphics as TOP|LEFT, so (x, y) is the text's
			// top-left corner.
			GameCanvas.currentGraphics.drawString(str2, x, y, 0);
			break;
		case 9: // randomInt
			int a = context.getInt(0);
			int b = context.getInt(1);

			a = CommonUtil.randomInt(a, b);
			context.pushInt(a);
			break;
		case 10:
			int screenX = context.getInt(0);
			// Adds the viewport origin to the screen coordinate. For example, with the viewport at
			// x 100, screen x 20 becomes world x 120.
			screenX = GameRegistry.viewport.getX() + screenX;
		
			context.pushInt(screenX);
			break;
		case 11:
			int screenY = context.getInt(0);
			screenY = GameRegistry.viewport.getY() + screenY;
		
			context.pushInt(screenY);
			break;
		case 12:
			int size = context.getInt(0);
			// The size argument is passed straight to ScriptBuilder.begin. Command 13 calls finish
			// with no arguments.
			ScriptBuilder.getInstance().begin(size);
			break;
		case 13:
			ScriptBuilder.getInstance().finish();
			break;
		case 16:
			 a1 = context.getInt(0);
			 a2 = context.getInt(1);
			 i = context.getInt(2);
			 j = context.getInt(3);
			 l = context.getInt(4);
			 k = context.getInt(5);
			 time = context.getInt(6);
		
			// Reads seven arguments in order and passes them unchanged to addPacketWithHeader.
			ScriptBuilder.getInstance().addPacketWithHeader(a1, a2,
					i, j, l, k, time);
			break;
		case 15:
			// Many cases share addFromArray and differ only in the leading constant, the count and
			// the flag, which lets the helper read their arguments from the context itself.
			ScriptBuilder.getInstance().addFromArray(5, 1, context, false);
			break;
		case 17:
			 // Consumes the argument but pushes nothing, so a script expecting a result from
			 // isTaskOver gets none from this case.
			 a1 = context.getInt(0);
			
			break;
		case 18://addTalk
			String talk = context.getString(0);
			break;
		case 19:

			String info = context.getString(0);
			int talkType = context.getInt(1);
		
	
			break;
		case 20://transport
			ScriptBuilder.getInstance().addFromArray(28, 1, context, true);
			break;
		case 21:
			ScriptBuilder.getInstance().addFromArray(30, 4, context, true);
			break;
		case 22:
			ScriptBuilder.getInstance().addFromArray(31, 1, context, true);
			break;
		case 23:
			ScriptBuilder.getInstance().addFromArray(801, 2, context, false);
			break;
		case 24:
			ScriptBuilder.getInstance().addFromArray(802, 2, context, false);
			break;
		case 25:
			ScriptBuilder.getInstance().addFromArray(16, 4, context, false);
			break;
		case 26:
			ScriptBuilder.getInstance().addFromArray(14, 3, context, true);
			break;
		case 27:
			ScriptBuilder.getInstance().addFromArray(15, 3, context, false);
			break;
		case 28:
			
			a1 = context.getInt(0);
			a2 = context.getInt(1);
			int a3 = context.getInt(2);
			int a4 = context.getInt(3);
			ScriptBuilder.getInstance().addDirection(a1, a2, a3,
					a4);
			break;
		case 29:
			
			a1 = context.getInt(0);
			a2 = context.getInt(1);
			a3 = context.getInt(2);
			a4 = context.getInt(3);
			ScriptBuilder.getInstance().addShowFace(a1, a2, a3,
					a4);
			break;
		case 30:
			
			a1 = context.getInt(0);
			a2 = context.getInt(1);
			a3 = context.getInt(2);
			ScriptBuilder.getInstance().addDeleteFace(a1, a2, a3);
			break;
		case 31:
			int n = context.getInt(0);
			// The int returned by playerData.contains is pushed unchanged as the result of
			// isEventOver.
			int v = SaveData.playerData.contains(n);
			context.pushInt(v);
			break;
		case 32://overEvent
			a1 = context.getInt(0);
			ScriptBuilder.getInstance().addEventFlag(a1);
			break;
		case 33://wait
			ScriptBuilder.getInstance().addFromArray(6, 1, context, false);
			break;
		case 34://screenEffect
			ScriptBuilder.getInstance().addFromArray(803, 2, context,false);
			break;
		case 35://shake
			ScriptBuilder.getInstance().addShake();
			break;
		case 36://createStaticEffect
			ScriptBuilder.getInstance().addFromArray(12, 6, context, true);
			break;
		case 37://setObjUsable
			  a1 = context.getInt(0);
			  a2 = context.getInt(1);
			  a3 = context.getInt(2);
			 // a4 is already declared by case 28. This case declares a4b, which cases 140, 142 and
			 // 150 later reuse.
			 int  a4b = context.getInt(3);
			 ScriptBuilder.getInstance().addSetVisible(a1,a2,a3,a4b);
			break;
		case 38://setGameState
			ScriptBuilder.getInstance().addFromArray(7, 1, context, true);
			break;
		case 39://enterFight
			  a1=context.getInt(0);
			  ScriptBuilder.getInstance().addOp36(a1);
			break;
		case 40://createDynamicEffect
			ScriptBuilder.getInstance().addFromArray(13, 7, context, true);
			break;
		case 41://objSetAction
			  a1 = context.getInt(0);
			  a2 = context.getInt(1);
			  a3 = context.getInt(2);
			  a4  = context.getInt(3);
			  i  = context.getInt(4);
			  ScriptBuilder.getInstance().addAction(a1, a2, a3,
					  a4, i);
			break;
		case 42://objSetState
			  a1 = context.getInt(0);
			  a2 = context.getInt(1);
			  a3 = context.getInt(2);
			  a4 = context.getInt(3);
			  i = context.getInt(4);
			  j = context.getInt(5);
			  ScriptBuilder.getInstance().addAnimation(a1, a2, a3,
					  a4, i, j);
			break;
		case 43://objSetXY
			 a1 = context.getInt(0);
			 a2 = context.getInt(1);
			 a3 = context.getInt(2);
			 a4 = context.getInt(3);
			 i = context.getInt(4);
			 ScriptBuilder.getInstance().addRelocate(a1, a2, a3, a4, i);
			break;
		case 44://trig
			ScriptBuilder.getInstance().addFromArray(10, 1, context, true);
			break;
		case 45:
			 a1 = context.getInt(0);
			 ScriptBuilder.getInstance().addPlayMusic(a1);
			break;	
		case 46://systemText
			  a1 = context.getInt(0);
			  ScriptBuilder.getInstance().addSystemText( a1);
			break;
		case 47://addExp
			 a1 = context.getInt(0);
			 ScriptBuilder.getInstance().addOp38( a1);
			break;
		case 48://addProp
			 a1 = context.getInt(0);
			 a2 = context.getInt(1);
			 ScriptBuilder.getInstance().addOp39(a1, a2);
			break;
		case 49://beginTask
			 a1 = context.getInt(0);
			 ScriptBuilder.getInstance().addOp40(a1);
			break;
		case 50://overTask
				a1 = context.getInt(0);
				ScriptBuilder.getInstance().addOp41(a1);
			break;
		case 51:
				// No screen height setting exists, so the value is read and dropped.
				a1 = context.getInt(0);
			break;
			case 52:
				a1 = context.getInt(0);
				a2 = context.getInt(1);
				// Moves the camera so that its top-left corner lands on the given coordinates. The
				// remaining constant arguments are passed as they stand.
				GameController.getInstance().camera.placeTopLeftAt(a1, a2, 10, true);
			break;
		case 54:
			ScriptBuilder.getInstance().addOp80();
			break;
		case 55:
			ScriptBuilder.getInstance().addStartGuide();
			break;
		case 58://addJumpScript
			 a1 = context.getInt(0);
			break;
		case 59://learnSkill
			ScriptBuilder.getInstance().addFromArray(43, 1, context, true);
			break;
		case 100://put stack
			 a1 = context.getInt(0);
			 // putStack hands its single argument to ScriptBuilder.recordValue instead of pushing
			 // it onto the context.
			 ScriptBuilder.getInstance().recordValue(a1);
			break;
		case 139:
			 a1 = context.getInt(0);
			ScriptBuilder.getInstance().addMovieLoad(a1);
		break;
		case 140:
			 a1 = context.getInt(0);
		      a2 = context.getInt(1);
	      a3 = context.getInt(2);
	      a4b = context.getInt(3);
	    // a5 is declared here and reused by case 150, which assigns it before use.
	    int a5=	context.getInt(4);
	int a6=context.getInt(5);
	ScriptBuilder.getInstance().addMovieInitViewport(a1,a2,a3,a4b,a5,a6);
		break;
		case 141:
			 a1 = context.getInt(0);
		 a2 = context.getInt(1);
		a3 = context.getInt(2);
		a4 = context.getInt(3);
		ScriptBuilder.getInstance().addMovieMoveViewportInWorld(a1,a2,a3,a4);
		break;
		case 142:
			a1 = context.getInt(0);
			a2 = context.getInt(1);
			a3 = context.getInt(2);
			a4b = context.getInt(3);		
			// The fifth argument is read as a flag: any nonzero value such as 1 or -3 gives true,
			// and only 0 gives false.
			boolean clipped=context.getInt(4)!=0;
			ScriptBuilder.getInstance().addMovieMoveViewportInScreen(a1,a2,a3,a4b,clipped);
			break;
		case 143:
			 a1 = context.getInt(0);
		ScriptBuilder.getInstance().addMovieText(a1);
		break;
		case 144:
			a1 = context.getInt(0);
			a2 = context.getInt(1);
			ScriptBuilder.getInstance().addMovieLevelToGame(a1,a2);
		break;
		case 145:
			a1 = context.getInt(0);
			ScriptBuilder.getInstance().addMovieSetBgColor(a1);
		break;
		case 146:
			 a1 = context.getInt(0);
				a2 = context.getInt(1);
					a3 = context.getInt(2);
			ScriptBuilder.getInstance().addMovieSetSpriteXY(a1,a2,a3);
		break;
		case 147:
			a1 = context.getInt(0);
		ScriptBuilder.getInstance().addMovieWait(a1);
		break;
		case 148:
			a1 = context.getInt(0);
		ScriptBuilder.getInstance().addMovieShake(a1);
		break;
		case 149:
			a1 = context.getInt(0);
		a2 = context.getInt(1);
		ScriptBuilder.getInstance().addMovieSetSpriteAction(a1,a2);
		break;
		case 150:
			a1 = context.getInt(0);
		a2 = context.getInt(1);
		a3 = context.getInt(2);
		a4b = context.getInt(3);
		a5 = context.getInt(4);
		 ScriptBuilder.getInstance().addMovieSetViewportSize(a1,a2,a3,a4b,a5);
		break;
		case 151:
			// The direction flag follows the same rule as other flags, nonzero meaning true. The
			// two colors are passed as raw ints.
			boolean	leftToRight = context.getInt(0)!=0;

			int startColor = context.getInt(1);
			int endColor = context.getInt(2);
			ScriptBuilder.getInstance().addMovieSetGradient(leftToRight,startColor,endColor);
		break;
		case 152:
			 	 a1 = context.getInt(0);
		boolean fadeOut = context.getInt(1)!=0;
		boolean	fadeLoop = context.getInt(2)!=0;
		// Both trailing arguments are turned into booleans by the nonzero test before being passed
		// with the sprite index in a1.
		ScriptBuilder.getInstance().addMovieSetSpriteShown(a1,fadeOut,fadeLoop);
		break;
		case 153:
			// movieStart and movieOver take no arguments and only append their markers through
			// ScriptBuilder.
			ScriptBuilder.getInstance().addMovieStart();
		break;
		case 154:
			ScriptBuilder.getInstance().addMovieEnd();
		break;
		default:
			break;
		}
	}
}
