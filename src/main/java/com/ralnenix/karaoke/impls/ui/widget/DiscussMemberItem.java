/*
 * Shows one discussion member as a list row: the constructor inflates the layout and caches its
 * child views, and setData fills them from the member model and its user. The avatar stores the
 * member model in its tag, so onClick can pass that member's user to the HeadClickListener. Both
 * setData and setHeadClickListener attach the avatar click, so the listener may be set before or
 * after the data. setOnLongClick puts a long-press handler on the whole row.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class DiscussMemberItem extends BaseListItem<IDiscussMemberModel> implements View.OnClickListener
{
    CircleImageView headView;

    private Context context;

    View rootView;

    EmojiTextView nicknameView;

    TextView levelView;

    TextView birthView;

    ImageView sexView;

    TextView signView;

    TextView managerView;

    NetworkImageView pendantView;// 挂件

    NetworkImageView badgeView;// 勋章

    /**
     * initViews runs here, so the child view fields are already set when setData is first called.
     */
    public DiscussMemberItem(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // The layout is inflated with no parent and then added as this item's only child.
        rootView = ScreenAdapter.inflateView( R.layout.discuss_member_item_layout, (ViewGroup) null );
        addView( rootView );
        headView = (CircleImageView) rootView.findViewById( R.id.iv_member_head );
        nicknameView = (EmojiTextView) rootView.findViewById( R.id.tv_nickname );
        levelView = (TextView) rootView.findViewById( R.id.tv_level );
        birthView = (TextView) rootView.findViewById( R.id.tv_birth );
        signView = (TextView) rootView.findViewById( R.id.tv_sign );
        managerView = (TextView) rootView.findViewById( R.id.tv_manager );
        sexView = (ImageView) rootView.findViewById( R.id.iv_sex );
        pendantView = (NetworkImageView) rootView.findViewById( R.id.guajian_image );
        badgeView = (NetworkImageView) rootView.findViewById( R.id.xunzhang_image );

    }

    /**
     * Stays null until setHeadClickListener, and onClick does nothing while it is null.
     */
    private HeadClickListener headClickListener;

    @Override
    public void onClick( View v )
    {
        try
        {
            if ( headClickListener != null )
            {
                // The tag is the member model set in setData. A missing tag or a tag of another
                // type throws, and the catch below only prints the error.
                headClickListener.onHeadClick( ( (IDiscussMemberModel) v.getTag() ).getUser() );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setData( IDiscussMemberModel item )
    {
        super.setData( item );
        // A null item only goes to super and leaves every child view showing what it held before.
        if ( item != null )
        {
            // user is used without a check below, so the item must carry a non-null user.
            ICommunityUserModel user = item.getUser();
            if ( headView != null )
            {
                headView.setTag( item );
                headView.loadImage( user.getImage(), R.drawable.k40_tongyong_yhmrtx );
                // The click is bound only if a listener already exists; otherwise
                // setHeadClickListener binds it later.
                if ( headClickListener != null )
                {
                    headView.setOnClickListener( this );
                }
            }
            // With no remark name, the nickname is shown empty.
            if ( nicknameView != null )
            {
                nicknameView.setText( item.getRemarkName() != null ? item.getRemarkName().trim() : "" );
                nicknameView.setVisibility( VISIBLE );
            }
            if ( levelView != null )
            {
                // For example, level 5 shows as "LV5".
                levelView.setText( "LV" + user.getLevel() );
                levelView.setVisibility( View.VISIBLE );
            }
            if ( birthView != null )
            {
                try
                {
                    // If setEraText throws on the birthday, the error is printed and the view
                    // keeps its earlier visibility.
                    AppHelper.setEraText( birthView, user.getBirthday() );
                    birthView.setVisibility( View.VISIBLE );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            if ( signView != null )
            {
                // An empty constellation name hides the sign view instead of showing a blank
                // label.
                if ( !"".equals( AppHelper.getConstellationName( user.getConstellation() ) ) )
                {
                    signView.setText( AppHelper.getConstellationName( user.getConstellation() ) );
                    signView.setVisibility( View.VISIBLE );
                }
                else
                {
                    signView.setVisibility( View.GONE );
                }
            }

            if ( sexView != null )
            {
                sexView.setVisibility( VISIBLE );
                // Any other sex value leaves the view visible with whatever background it already
                // had.
                if ( user.getSex() == ICommunityUserModel.CommunityUserSex.man )
                {
                    sexView.setBackgroundResource( R.drawable.k40_tongyong_bq_nan );
                }
                else if ( user.getSex() == ICommunityUserModel.CommunityUserSex.woman )
                {
                    sexView.setBackgroundResource( R.drawable.k40_tongyong_bq_nv );
                }
                else if ( user.getSex() == ICommunityUserModel.CommunityUserSex.unkown )
                {
                    sexView.setBackgroundResource( R.drawable.k40_tongyong_bq_bm );
                }
            }

            if ( managerView != null )
            {
                // The 44-pixel scaled height and margin are applied to levelView, not managerView.
                // Member type 2 shows the manager label and gives levelView a 14-pixel scaled left
                // margin; any other type hides the label and sets the margin to 0.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scale( 44 ) );
                if ( item.getMemberType() == 2 )
                {
                    layoutParams.leftMargin = ScreenAdapter.scale( 14 );
                    managerView.setVisibility( VISIBLE );
                }
                else
                {
                    layoutParams.leftMargin = 0;
                    managerView.setVisibility( GONE );
                }
                levelView.setLayoutParams( layoutParams );
            }

            // Without a badge, the nickname style resets to fontStyle01, which also clears a color
            // left from an earlier badge user. The size is set afterwards because the text
            // appearance would replace it.
            if ( TextUtils.isEmpty( user.getBadgeUrl() ) )
            {
                if ( getContext() != null )
                {
                    nicknameView.setTextAppearance( getContext(), R.style.fontStyle01 );
                    nicknameView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scale( 42 ) );
                }
                badgeView.setVisibility( View.GONE );
            }
            else
            {
                badgeView.loadImage( user.getBadgeUrl(), 0 );
                badgeView.setVisibility( View.VISIBLE );

                if ( !TextUtils.isEmpty( user.getNickNameColor() ) )
                {
                    // The color string must be one Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise the exception leaves setData, because no try surrounds this call.
                    nicknameView.setTextColor( Color.parseColor( user.getNickNameColor() ) );
                }
                else
                {
                    nicknameView.setTextAppearance( getContext(), R.style.fontStyle01 );
                }

                // The size is set after either style branch so both paths end at the same 42-pixel
                // scaled size.
                nicknameView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scale( 42 ) );
            }

            if ( !TextUtils.isEmpty( user.getHeadPendantUrl() ) )
            {
                pendantView.setVisibility( View.VISIBLE );
                pendantView.loadImage( user.getHeadPendantUrl(), 0 );
            }
            else
            {
                // INVISIBLE rather than GONE keeps the pendant's space, so the avatar layout stays
                // the same with or without a pendant.
                pendantView.setVisibility( View.INVISIBLE );
            }
        }
    }

    public void setHeadClickListener( HeadClickListener listener )
    {
        headClickListener = listener;
        if ( headView != null )
        {
            // Binding here covers a row whose data was set before the listener existed.
            headView.setOnClickListener( this );
        }
    }

    public interface HeadClickListener
    {
        public void onHeadClick( ICommunityUserModel model );
    }

    public void setOnLongClick( View.OnLongClickListener onLongClick )
    {
        if ( rootView != null )
        {
            // The handler covers the whole inflated row, not only the avatar.
            rootView.setOnLongClickListener( onLongClick );
        }
    }
}
